/*
 * Battery-change source that turns each battery broadcast into BatteryData through the static
 * BatteryLevelSource.read, the same conversion getLevel uses for the sticky broadcast.
 */
package battery;

import android.content.Context;
import android.content.Intent;

import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.fasterxml.jackson.core.type.TypeReference;

import receiver.BatteryChangeSource;

/**
 * Battery data from each battery broadcast.
 */
public final class BatteryDataSource extends BatteryChangeSource<BatteryData> {
    public final TypeReference<BatteryData> type;
    public final BatteryLevelSource levelSource;

    public BatteryDataSource(Context context, TypeReference<BatteryData> type, BatteryLevelSource levelSource) {
        super(context);
        this.type = type;
        this.levelSource = levelSource;
    }

    @Override
    public BatteryData read(Intent intent) {
        // Calls the static read directly, so the levelSource field plays no part in the result.
        return BatteryLevelSource.read(intent);
    }
}
