package permissionrequest;

import java.io.Serializable;

/**
 * A settings request for PermissionActivity: the dialog's title and message, and the settings
 * screen its Settings button opens.
 */
public final class SettingsRequest implements Serializable {
    public final String title;
    public final String message;
    public final String settingsAction;

    public SettingsRequest(String title, String message, String settingsAction) {
        this.title = title;
        this.message = message;
        this.settingsAction = settingsAction;
    }
}
