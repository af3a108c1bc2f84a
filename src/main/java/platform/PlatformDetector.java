/*
 * Holds the Flutter and React Native checks and offers hasClass, which tells whether a class name
 * can be found by this class's loader.
 */
package platform;

import usage.FlutterCheck;
import usage.ReactNativeCheck;

/**
 * Detects Flutter and React Native apps by their classes.
 */
public final class PlatformDetector implements PlatformInfoProvider {
    public final FlutterCheck flutterCheck;
    public final ReactNativeCheck reactNativeCheck;

    public PlatformDetector(FlutterCheck flutterCheck, ReactNativeCheck reactNativeCheck) {
        this.flutterCheck = flutterCheck;
        this.reactNativeCheck = reactNativeCheck;
    }

    public static boolean hasClass(String name) {
        try {
            // The false flag loads without initializing, so no static code of the class runs; any
            // Throwable, such as ClassNotFoundException or a linkage error, yields false.
            Class.forName(name, false, PlatformDetector.class.getClassLoader());
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
