package sampling;

import util.Logger;

/**
 * Takes one sample of the entry and sends it as the entry's monitor; a failed sample is logged
 * and the next one still runs.
 */
public final class SampleTask implements Runnable {
    public final SamplerScheduler scheduler;
    public final SamplerScheduler.Entry entry;

    public SampleTask(SamplerScheduler scheduler, SamplerScheduler.Entry entry) {
        this.scheduler = scheduler;
        this.entry = entry;
    }

    @Override
    public void run() {
        try {
            scheduler.sink.send(entry.monitorId, entry.source.sample());
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
