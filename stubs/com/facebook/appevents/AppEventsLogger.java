// Stands in for the Facebook SDK's AppEventsLogger (its events go to Facebook's servers, an ad
// service this host has no part in): the events logged are kept in memory and written to the log.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    /** The events logged so far: name, value, then parameters. */
    public final List<Object[]> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Starts the automatic app events of an application; there are none here. */
    public static void activateApp(Application application) {
    }

    /** Starts them for the application of a context. */
    public static void activateApp(Context context) {
        activateApp((Application) context.getApplicationContext());
    }

    public void logEvent(String name, double value, Bundle params) {
        events.add(new Object[]{name, value, params});
        Log.d("AppEventsLogger", name + " " + value + " " + params);
    }
}
