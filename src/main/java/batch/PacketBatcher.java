package batch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import packet.Packet;

/**
 * Gathers batchable packets and hands them to the listener in one batch per flush. All of its
 * work runs on its executor.
 */
public final class PacketBatcher {

    public interface Listener {
        void startBatching(long flushInterval);

        void onBatch(List<Packet.Batchable> packets);
    }

    public final List<Packet.Batchable> pending = new ArrayList<>();
    public final ScheduledExecutorService executor;
    public final Listener listener;
    public ScheduledFuture<?> flushFuture;

    public PacketBatcher(ScheduledExecutorService executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public synchronized void cancelFlush() {
        if (flushFuture != null) {
            flushFuture.cancel(false);
            flushFuture = null;
        }
    }

    /**
     * Stops the periodic flush and flushes what is pending.
     */
    public void release() {
        cancelFlush();
        executor.execute(new FlushTask(this));
    }
}
