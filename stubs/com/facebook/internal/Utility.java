// Stands in for the Facebook SDK's Utility (an ad service): the application id of the app, as the
// com.facebook.FacebookSdk stand-in holds it, and the current locale, the default one.
package com.facebook.internal;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.Locale;

public final class Utility {
    public static String getMetadataApplicationId(Context context) {
        return FacebookSdk.getApplicationId();
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
