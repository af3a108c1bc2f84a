package platform;

import usage.CpuUsageProvider;
import usage.RamUsageProvider;

/**
 * Detects Flutter and React Native apps by their classes.
 */
public final class PlatformDetector implements PlatformInfoProvider {
    public final CpuUsageProvider flutterCheck;
    public final RamUsageProvider reactNativeCheck;

    public PlatformDetector(CpuUsageProvider flutterCheck, RamUsageProvider reactNativeCheck) {
        this.flutterCheck = flutterCheck;
        this.reactNativeCheck = reactNativeCheck;
    }

    public static boolean hasClass(String name) {
        try {
            Class.forName(name, false, PlatformDetector.class.getClassLoader());
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
