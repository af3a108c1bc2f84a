package com.cyrarix.sdk.monitors.performance.model;

/**
 * Usage in percent of each core and of the app's process.
 */
public final class CPUData {
    public final int cores;
    public final float[] coreUsage;
    public final float processUsage;
    public final float temperature;

    public CPUData() {
        this(0, new float[0], 0, 0);
    }

    public CPUData(int cores, float[] coreUsage, float processUsage, float temperature) {
        this.cores = cores;
        this.coreUsage = coreUsage;
        this.processUsage = processUsage;
        this.temperature = temperature;
    }
}
