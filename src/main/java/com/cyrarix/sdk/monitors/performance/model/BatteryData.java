package com.cyrarix.sdk.monitors.performance.model;

/**
 * Battery level in percent and whether the device is charging.
 */
public final class BatteryData {
    public final Float level;
    public final boolean charging;

    public BatteryData(Float level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }
}
