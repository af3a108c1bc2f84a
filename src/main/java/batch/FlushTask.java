package batch;

import java.util.ArrayList;
import java.util.List;

import packet.Packet;
import util.Logger;

/**
 * Hands the pending packets to the listener as one batch; nothing pending, nothing done.
 */
public final class FlushTask implements Runnable {
    public final PacketBatcher batcher;

    public FlushTask(PacketBatcher batcher) {
        this.batcher = batcher;
    }

    @Override
    public void run() {
        if (batcher.pending.isEmpty()) {
            return;
        }
        List<Packet.Batchable> batch = new ArrayList<>(batcher.pending);
        batcher.pending.clear();
        try {
            batcher.listener.onBatch(batch);
        } catch (Throwable th) {
            // a periodic task that throws would never run again
            Logger.error(th);
        }
    }
}
