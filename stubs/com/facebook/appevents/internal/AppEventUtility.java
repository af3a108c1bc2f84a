// Stands in for the Facebook SDK's AppEventUtility (an ad service): a screen's root view, and the
// emulator flag, off on this host.
package com.facebook.appevents.internal;

import android.app.Activity;
import android.view.View;

public final class AppEventUtility {
    public static View getRootView(Activity activity) {
        return activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView().getRootView();
    }

    public static boolean isEmulator() {
        return false;
    }
}
