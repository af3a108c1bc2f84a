/*
 * Finishes the held activity on any click it receives, whichever button and dialog fired it.
 */
package permissionrequest;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The dialog's Cancel button closes the activity.
 */
public final class CancelButtonListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public CancelButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
