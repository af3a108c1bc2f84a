package com.cyrarix.sdk.monitors.performance.model;

/**
 * Bytes per second read from and written to one disk.
 */
public final class DiskIOData {
    public final long readBps;
    public final long writeBps;

    public DiskIOData(long readBps, long writeBps) {
        this.readBps = readBps;
        this.writeBps = writeBps;
    }
}
