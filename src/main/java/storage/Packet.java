package storage;

/**
 * One stored batch: its sequence ids, session, size before compression, compression flag and data.
 */
public final class Packet {
    public final int startSequenceId;
    public final int endSequenceId;
    public final int sessionId;
    public final long realSize;
    public final byte compressionType;
    public final byte[] data;

    public Packet(int startSequenceId, int endSequenceId, int sessionId, long realSize, byte compressionType, byte[] data) {
        this.startSequenceId = startSequenceId;
        this.endSequenceId = endSequenceId;
        this.sessionId = sessionId;
        this.realSize = realSize;
        this.compressionType = compressionType;
        this.data = data;
    }
}
