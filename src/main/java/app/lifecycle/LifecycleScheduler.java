/*
 * Counts started activities through a callback that the constructor registers with the shared
 * ActivityTracker dispatcher. While enabled is true, it turns monitoring on when the count becomes
 * positive and off when the count reaches zero. The running flag keeps the callback from calling
 * enable or disable twice in a row.
 */
package app.lifecycle;

import android.app.Activity;

import androidx.annotation.Nullable;

import lifecycle.ActivityEvent;
import lifecycle.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class LifecycleScheduler {
    /**
     * Turns monitoring off and back on.
     */
    public interface Listener {
        void onMonitorDisabled();

        void onMonitorEnabled();
    }

    public boolean enabled;
    public boolean running;
    /**
     * Incremented on ON_START and decremented on ON_STOP, even while enabled is false, so it stays
     * accurate whenever enabled becomes true.
     */
    public int activeCount;

    @Nullable
    public ScheduledFuture<?> scheduledTask;
    public final ScheduledExecutorService executor;
    public final Listener owner;
    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            disable();
        }
    };

    public LifecycleScheduler(ScheduledExecutorService executor, int stopDelay, Listener listener) {
        final ActivityTracker.Callback lifecycleCallback = new ActivityTracker.Callback() {
            @Override
            public void onEvent(WeakReference<Activity> activity, ActivityEvent event, Object... args) {
                if (event == ActivityEvent.ON_START) {
                    activeCount++;
                }

                if (event == ActivityEvent.ON_STOP) {
                    activeCount--;
                }

                if (enabled) {
                    if (activeCount > 0) {
                        if (!running) enable();
                    }
                    else {
                        if (running) disable();
                    }
                }
            }
        };
        this.executor = executor;
        owner = listener;
        ActivityTracker.Holder.INSTANCE.dispatcher.callbacks.add(lifecycleCallback);
    }

    public final synchronized void disable() {
        owner.onMonitorDisabled();
        running = false;
    }

    public final void enable() {

        // A pending scheduled task is cancelled, with interruption if it is running, before
        // monitoring is switched on.
        if (scheduledTask != null && !scheduledTask.isCancelled() && !scheduledTask.isDone()) {
            scheduledTask.cancel(true);
        }

        owner.onMonitorEnabled();
        running = true;
    }
}
