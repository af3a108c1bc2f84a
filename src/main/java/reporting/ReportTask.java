/*
 * Posts one crash event through the sender when run; a failed post is logged instead of thrown.
 */
package reporting;

import crash.NetworkCrashSender;
import crash.report.CrashEvent;
import util.Logger;

/**
 * Posts one event; a failure is only logged.
 */
public final class ReportTask implements Runnable {
    public final NetworkCrashSender reporter;
    public final CrashEvent event;

    public ReportTask(NetworkCrashSender reporter, CrashEvent event) {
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
