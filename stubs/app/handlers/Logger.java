// Stands in for the Facebook SDK's internal Logger (an ad service): writes to the Android log.
package app.handlers;

import android.util.Log;

import l3.LogCategory;

public final class Logger {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void log(LogCategory category, String tag, String message) {
            Log.v("FacebookSDK." + category, message);
        }
    }
}
