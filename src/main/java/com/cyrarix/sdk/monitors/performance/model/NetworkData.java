package com.cyrarix.sdk.monitors.performance.model;

/**
 * The app's traffic: bytes per second and totals sent and received.
 */
public final class NetworkData {
    public final long txBps;
    public final long rxBps;
    public final long txBytes;
    public final long rxBytes;

    public NetworkData() {
        this(0, 0, 0, 0);
    }

    public NetworkData(long txBps, long rxBps, long txBytes, long rxBytes) {
        this.txBps = txBps;
        this.rxBps = rxBps;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
    }
}
