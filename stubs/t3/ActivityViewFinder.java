// Stands in for the Facebook SDK's view helpers (an ad service): a screen's root view, and the
// emulator flag, off on this host.
package t3;

import android.app.Activity;
import android.view.View;

public final class ActivityViewFinder {
    public static View getRootView(Activity activity) {
        return activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView().getRootView();
    }

    public static boolean isDeviceFlagged() {
        return false;
    }
}
