// Stands in for the Facebook SDK's metadata view observer (an ad service): the screen it watches.
package x3;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityViewTracker {
    public final WeakReference<Activity> activityRef;

    public ActivityViewTracker(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
