/*
 * Reads the current battery state from the last battery-changed broadcast, which registering a
 * null receiver returns without subscribing, and converts it to BatteryData with a level and a
 * charging flag.
 */
package battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.cyrarix.sdk.monitors.performance.model.BatteryData;

import util.BatteryUtils;

/**
 * Reads the battery from the sticky battery broadcast.
 */
public final class BatteryLevelSource {
    public final Context context;

    public BatteryLevelSource(Context context) {
        this.context = context;
    }

    /**
     * Null when no battery broadcast was sent yet.
     */
    public BatteryData getLevel() {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent == null ? null : read(intent);
    }

    public static BatteryData read(Intent intent) {
        // -1 marks an absent extra, which the check below treats as unknown.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A missing level or a scale of zero or less gives a null level and skips the calculation;
        // charging covers both charging and full. Example: level 50, scale 100 calls
        // getBatteryLevel(50, 100); level -1 yields null.
        return new BatteryData(level < 0 || scale <= 0 ? null : BatteryUtils.getBatteryLevel(level, scale),
                status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
    }
}
