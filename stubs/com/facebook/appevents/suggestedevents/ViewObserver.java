// Stands in for the Facebook SDK's suggested events ViewObserver (an ad service): the screen it
// watches.
package com.facebook.appevents.suggestedevents;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ViewObserver {
    public final WeakReference<Activity> activityWeakReference;

    public ViewObserver(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }
}
