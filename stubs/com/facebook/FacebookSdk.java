// Stands in for the Facebook SDK (its app events go to Facebook's servers, an ad service this host
// has no part in): the application id and whether the SDK was set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;
    private static Context applicationContext;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        initialized = applicationId != null;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
