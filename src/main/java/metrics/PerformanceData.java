/*
 * Holds one immutable performance sample that groups battery, CPU, disk, memory, network and frame
 * rate readings, tagged as a "performance" event through the SDK's Event annotation.
 */
package metrics;

import com.cyrarix.sdk.core.message.Event;
import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.cyrarix.sdk.monitors.performance.model.CPUData;
import com.cyrarix.sdk.monitors.performance.model.DiskIOData;
import com.cyrarix.sdk.monitors.performance.model.MemoryInfo;
import com.cyrarix.sdk.monitors.performance.model.NetworkData;

import java.util.Map;

/**
 * One sample of the performance monitor.
 */
@Event("performance")
public final class PerformanceData {
    public final BatteryData battery;
    public final CPUData cpu;
    /**
     * Disk I/O readings, one per string key.
     */
    public final Map<String, DiskIOData> disk;
    public final MemoryInfo memory;
    public final NetworkData network;
    /**
     * Boxed, so a sample may carry no frame rate (null).
     */
    public final Float fps;

    /**
     * Stores each reference as given, with no checks or copies.
     */
    public PerformanceData(BatteryData battery, CPUData cpu, Map<String, DiskIOData> disk, MemoryInfo memory,
                           NetworkData network, Float fps) {
        this.battery = battery;
        this.cpu = cpu;
        this.disk = disk;
        this.memory = memory;
        this.network = network;
        this.fps = fps;
    }
}
