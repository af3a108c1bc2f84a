/*
 * Forwards each Android activity lifecycle callback to a static Dispatcher that all instances
 * share. The Dispatcher counts resumes minus pauses and passes each event to every registered
 * Callback, with a weak reference to the activity. isForeground reads that count, so it is right
 * only if an instance is registered with the Application before any activity resumes. Holder
 * offers a single instance, created on first use.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity lifecycle callbacks of the application. Every tracker feeds the one shared dispatcher,
 * so the tracker the application registers reaches all callbacks and foreground checks.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onEvent(WeakReference<Activity> activity, ActivityEvent event, Object... args);
    }

    public static final class Holder {
        /**
         * Created when Holder is first touched, under the JVM's class initialization rules.
         */
        public static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    public static final class Dispatcher {
        /**
         * A copy-on-write list, so callbacks can be added or removed while dispatch iterates
         * without a ConcurrentModificationException.
         */
        public final Collection<Callback> callbacks = new CopyOnWriteArrayList<>();
        /**
         * Resumes minus pauses: two activities resumed and then one paused leaves 1, so
         * isForeground stays true.
         */
        public volatile int resumed;

        public void dispatch(Activity activity, ActivityEvent event, Object... args) {
            if (event == ActivityEvent.ON_RESUME) {
                resumed++;
            } else if (event == ActivityEvent.ON_PAUSE) {
                resumed--;
            }
            // One reference per event, shared by every callback, so a callback that keeps it does
            // not hold the activity alive.
            WeakReference<Activity> reference = new WeakReference<>(activity);
            for (Callback callback : callbacks) {
                callback.onEvent(reference, event, args);
            }
        }
    }

    public static final Dispatcher dispatcher = new Dispatcher();

    /**
     * True while at least one activity is resumed.
     */
    public boolean isForeground() {
        return dispatcher.resumed > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatcher.dispatch(activity, ActivityEvent.ON_CREATE, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatcher.dispatch(activity, ActivityEvent.ON_START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatcher.dispatch(activity, ActivityEvent.ON_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatcher.dispatch(activity, ActivityEvent.ON_PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatcher.dispatch(activity, ActivityEvent.ON_STOP);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        dispatcher.dispatch(activity, ActivityEvent.ON_SAVE_INSTANCE_STATE, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatcher.dispatch(activity, ActivityEvent.ON_DESTROY);
    }
}
