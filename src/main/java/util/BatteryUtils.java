package util;

/**
 * Battery helpers.
 */
public final class BatteryUtils {
    /**
     * Level in percent: 50 of scale 200 gives 25.0.
     */
    public static Float getBatteryLevel(int level, int scale) {
        return level * 100f / scale;
    }
}
