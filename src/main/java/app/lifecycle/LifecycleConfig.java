package app.lifecycle;

/**
 * Lifecycle settings of the session coordinator.
 */
public class LifecycleConfig {
}
