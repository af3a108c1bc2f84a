/*
 * Starts each monitor in the given list on whatever thread runs this task. Each monitor gets
 * onStart and then onResume. Only after both return is it added to the hub's list.
 */
package app.session;

import util.Logger;

import java.util.List;

public class MonitorStarter implements Runnable {

    public final MonitorHub hub;
    public final List monitors;

    public MonitorStarter(MonitorHub hub, List monitors) {
        this.hub = hub;
        this.monitors = monitors;
    }

    @Override
    public void run() {
        for (Object f : monitors) {
            Monitor monitor = (Monitor) f;
            // A throw from either callback is logged and the monitor is left out of the hub's
            // list, while the rest are still started.
            try {
                monitor.onStart();
                monitor.onResume();
                this.hub.monitors.add(monitor);
            } catch (Throwable th) {
                Logger.error(th);
            }
        }
    }
}
