/*
 * Calls onResume on each monitor in the hub's started list, in list order.
 */
package app.session;

public class HookRunner implements Runnable {

	public final MonitorHub hub;

	public HookRunner(MonitorHub hub) {
		this.hub = hub;
	}

	@Override
	public void run() {
		for (Monitor monitor : this.hub.monitors) {
			monitor.onResume();
		}
	}
}
