// Stands in for the Facebook SDK's utility under its obfuscated name (an ad service): the
// application id of the app, as the com.facebook.FacebookSdk stand-in holds it.
package c4;

import android.content.Context;

import com.facebook.FacebookSdk;

public final class t0_2 {
    public static String s(Context context) {
        return FacebookSdk.getApplicationId();
    }
}
