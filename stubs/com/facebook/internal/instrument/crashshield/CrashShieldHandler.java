// Stands in for the Facebook SDK's CrashShieldHandler (an ad service): no class is ever marked as
// crashing, and a caught error is logged.
package com.facebook.internal.instrument.crashshield;

import android.util.Log;

public final class CrashShieldHandler {
    public static boolean isObjectCrashing(Object owner) {
        return false;
    }

    public static void handleThrowable(Throwable error, Object owner) {
        Log.w("CrashShield", String.valueOf(owner), error);
    }
}
