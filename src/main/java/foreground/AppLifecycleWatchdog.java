package foreground;

import android.app.Application;

import lifecycle.ActivityTracker;

/**
 * Reads the foreground state from the shared activity tracker.
 */
public final class AppLifecycleWatchdog implements LifecycleWatchdog {
    public final Application application;
    public final ActivityTracker tracker = ActivityTracker.Holder.INSTANCE;

    public AppLifecycleWatchdog(Application application) {
        this.application = application;
    }
}
