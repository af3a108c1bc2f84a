// Stands in for the Facebook SDK (its app events go to Facebook's servers, an ad service this host
// has no part in): the application id, whether the SDK was set up, and one executor for its
// background work.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    public static final FacebookSdk INSTANCE = new FacebookSdk();
    /** Whether the SDK counts as fully set up. */
    public static volatile boolean isFullyInitialized;
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static String applicationId;
    private static boolean initialized;
    private static Context applicationContext;

    public static Executor getExecutor() {
        return executor;
    }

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
