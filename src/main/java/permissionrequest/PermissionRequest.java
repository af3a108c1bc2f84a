/*
 * Carries, as Serializable final fields, the permissions to ask for, the request code their result
 * comes back under, whether to show a rationale and the rationale's text.
 */
package permissionrequest;

import java.io.Serializable;

/**
 * A permission request for PermissionActivity.
 */
public final class PermissionRequest implements Serializable {
    /**
     * The array is stored as given, so changes made to it after construction show in the request.
     */
    public final String[] permissions;
    public final int requestCode;
    public final boolean showRationale;
    public final String rationaleMessage;

    public PermissionRequest(String[] permissions, int requestCode, boolean showRationale, String rationaleMessage) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.showRationale = showRationale;
        this.rationaleMessage = rationaleMessage;
    }
}
