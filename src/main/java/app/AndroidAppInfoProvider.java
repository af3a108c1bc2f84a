package app;

import android.content.Context;

/**
 * App details read from the package manager.
 */
public final class AndroidAppInfoProvider implements AppInfoProvider {
    public final Context context;

    public AndroidAppInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * The package that installed the app, or null when unknown.
     */
    public String getInstaller() {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
