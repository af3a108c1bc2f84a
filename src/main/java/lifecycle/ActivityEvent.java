package lifecycle;

/**
 * Activity lifecycle events that ActivityTracker hands on.
 */
public enum ActivityEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_SAVE_INSTANCE_STATE,
    ON_DESTROY,
}
