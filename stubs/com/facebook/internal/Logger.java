// Stands in for the Facebook SDK's Logger (an ad service): writes to the Android log.
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public final class Logger {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void log(LoggingBehavior category, String tag, String message) {
            Log.v("FacebookSDK." + category, message);
        }
    }
}
