// Stands in for the Facebook SDK's crash shield under its obfuscated name (an ad service): no
// class is ever marked as crashing, and a caught error is logged.
package h4;

import android.util.Log;

public final class a_2 {
    public static boolean b(Object owner) {
        return false;
    }

    public static void a(Throwable error, Object owner) {
        Log.w("CrashShield", String.valueOf(owner), error);
    }
}
