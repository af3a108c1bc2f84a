// Stands in for the Facebook SDK's app activation under its obfuscated name (an ad service): it
// hands on to the AppEventsLogger stand-in.
package m3;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public final class k_2 {
    public static void activateApp(Context context) {
        AppEventsLogger.activateApp((Application) context.getApplicationContext());
    }
}
