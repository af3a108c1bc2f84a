/*
 * Moves the coordinator to TRYING_TO_CONNECT, then picks its next state. A foreground app gets
 * STARTING and a background app gets INITIAL. If the state reads DISABLED right after the first
 * change, it stops there.
 */
package app.session;

import foreground.AppLifecycleWatchdog;

public class ConnectTask implements Runnable {

    public final SessionCoordinator stateMachine;

    public ConnectTask(SessionCoordinator stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void run() {
        SessionCoordinator.changeState(stateMachine, SessionState.TRYING_TO_CONNECT);
        // A session disabled after this task was scheduled stays disabled: only re-enabling it
        // resumes its monitors.
        if (stateMachine.snapshot.state == SessionState.DISABLED) {
            return;
        }
        MonitorHub hub = (MonitorHub) this.stateMachine.component;
        AppLifecycleWatchdog lifecycle = (AppLifecycleWatchdog) hub.lifecycle;
        // The foreground flag comes from the watchdog's tracker at the moment this task runs, not
        // when it was scheduled.
        boolean resumed = lifecycle.tracker.isForeground();
        if (resumed) {
            SessionCoordinator.changeState(stateMachine, SessionState.STARTING);
        } else {
            SessionCoordinator.changeState(stateMachine, SessionState.INITIAL);
        }
    }
}
