package framing;

/**
 * One wire frame: packet type, data length before compression, compression flag, data and the
 * packet's extra values.
 */
public final class Frame {
    public final int type;
    public final long length;
    public final byte flag;
    public final byte[] data;
    public final int[] extra;

    public Frame(int type, long length, byte flag, byte[] data, int[] extra) {
        this.type = type;
        this.length = length;
        this.flag = flag;
        this.data = data;
        this.extra = extra != null ? extra : new int[0];
    }

    public Frame withData(byte[] data) {
        return new Frame(type, length, flag, data, extra);
    }
}
