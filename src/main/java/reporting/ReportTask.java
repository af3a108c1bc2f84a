package reporting;

import crash.NetworkCrashSender;
import crash.report.Event2;
import util.Logger;

/**
 * Posts one event; a failure is only logged.
 */
public final class ReportTask implements Runnable {
    public final NetworkCrashSender reporter;
    public final Event2 event;

    public ReportTask(NetworkCrashSender reporter, Event2 event) {
        this.reporter = reporter;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            reporter.post(event);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
