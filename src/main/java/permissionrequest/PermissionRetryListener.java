/*
 * On a click, asks the system again for the request's permissions under its request code, so the
 * answer reaches the activity's permission result callback with that same code.
 */
package permissionrequest;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The rationale's Request button asks for the permissions again.
 */
public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final PermissionRequest request;

    public PermissionRetryListener(Activity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(request.permissions, request.requestCode);
    }
}
