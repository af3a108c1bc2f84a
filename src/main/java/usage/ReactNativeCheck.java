/*
 * Reports React Native present when its ReactApplication class can be found.
 */
package usage;

import platform.PlatformDetector;

/**
 * Checks for React Native.
 */
public final class ReactNativeCheck {
    public boolean isPresent() {
        return PlatformDetector.hasClass("com.facebook.react.ReactApplication");
    }
}
