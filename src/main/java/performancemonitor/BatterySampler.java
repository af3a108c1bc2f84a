/*
 * Serves the latest battery reading from an atomic reference that the battery change source writes
 * into while its receiver is registered. sample returns that cached value, which is null until
 * something sets it, while empty reads the level directly each time.
 */
package performancemonitor;

import android.content.Context;

import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.fasterxml.jackson.core.type.TypeReference;

import battery.BatteryDataSource;
import battery.BatteryLevelSource;
import receiver.BatteryChangeSource;

import java.util.concurrent.atomic.AtomicReference;

public class BatterySampler implements Sampler<BatteryData> {
    /**
     * PerformanceMonitor.onResume seeds this with a direct level read before registering the
     * receiver.
     */
    public final AtomicReference<BatteryData> lastBattery = new AtomicReference<>();

    public final BatteryLevelSource batteryLevelSource;
    public final BatteryChangeSource<BatteryData> batteryChangeSource;

    public BatterySampler(Context context) {
        TypeReference<BatteryData> typeRef = new TypeReference<BatteryData>() {};
        batteryLevelSource = new BatteryLevelSource(context);
        batteryChangeSource = new BatteryDataSource(context, typeRef, batteryLevelSource);
        // battery broadcasts update the served value while the receiver is registered
        batteryChangeSource.target = lastBattery;
    }

    @Override
    public BatteryData sample() {
        return lastBattery.get();
    }

    @Override
    public BatteryData empty() {
        return batteryLevelSource.getLevel();
    }
}
