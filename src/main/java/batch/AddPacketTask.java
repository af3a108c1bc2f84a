/*
 * Runnable that adds one batchable packet to its batcher's pending list, which FlushTask later
 * copies and clears.
 */
package batch;

import packet.Packet;

public final class AddPacketTask implements Runnable {
    public final PacketBatcher batcher;
    public final Packet.Batchable packet;

    public AddPacketTask(PacketBatcher batcher, Packet.Batchable packet) {
        this.batcher = batcher;
        this.packet = packet;
    }

    @Override
    public void run() {
        batcher.pending.add(packet);
    }
}
