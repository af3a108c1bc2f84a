/*
 * Holds an Android Context and a fixed HashSet of two installer package names, so a name can be
 * tested for membership regardless of order.
 */
package installer;

import android.content.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Installers whose installs run without monitors: the app stores.
 */
public final class InstallerGuard {
    public final Context context;
    public final Collection<String> installers = new HashSet<>(Arrays.asList(
            "com.android.vending", "com.google.android.feedback"));

    public InstallerGuard(Context context) {
        this.context = context;
    }
}
