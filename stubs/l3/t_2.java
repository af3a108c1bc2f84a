// Stands in for the Facebook SDK's FacebookSdk under the obfuscated name startup calls (an ad
// service this host has no part in): set-up goes to the com.facebook.FacebookSdk stand-in, and
// background work to one executor.
package l3;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class t_2 {
    public static final t_2 INSTANCE = new t_2();
    /** Whether the SDK counts as fully set up. */
    public static volatile boolean isFullyInitialized;
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Executor getExecutor() {
        return executor;
    }

    public static boolean isInitialized() {
        return FacebookSdk.isInitialized();
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.setApplicationId(applicationId);
    }

    public static void sdkInitialize(Context context) {
        FacebookSdk.sdkInitialize(context);
    }
}
