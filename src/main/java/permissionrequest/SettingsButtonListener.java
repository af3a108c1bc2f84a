package permissionrequest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The dialog's Settings button opens the settings screen of the action, then closes the activity.
 */
public final class SettingsButtonListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String action;

    public SettingsButtonListener(Activity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(action));
        activity.finish();
    }
}
