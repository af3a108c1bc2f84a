package foreground;

/**
 * Tells whether the app is in the foreground.
 */
public interface LifecycleWatchdog {
}
