package usage;

import platform.PlatformDetector;

/**
 * Checks for the Flutter engine.
 */
public final class FlutterCheck {
    public boolean isPresent() {
        return PlatformDetector.hasClass("io.flutter.embedding.engine.FlutterEngine");
    }
}
