/*
 * On a click, hands the stored permission result to every listener of the shared
 * PermissionDispatcher, then finishes the activity.
 */
package permissionrequest;

import android.app.Activity;
import android.content.DialogInterface;

import permissions.PermissionDispatcher;

/**
 * The rationale's Cancel button hands the denial on, then closes the activity.
 */
public final class RationaleCancelListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public RationaleCancelListener(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Listeners are told before finish() is called, so they hear the result even though the
        // activity is closing; the code and arrays go on exactly as stored.
        PermissionDispatcher.Holder.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activity.finish();
    }
}
