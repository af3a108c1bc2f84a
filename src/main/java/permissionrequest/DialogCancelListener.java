/*
 * Finishes the held activity when the dialog it is attached to is cancelled, for example by the
 * back key; the dialog argument is not used.
 */
package permissionrequest;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A cancelled dialog closes the activity.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public DialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
