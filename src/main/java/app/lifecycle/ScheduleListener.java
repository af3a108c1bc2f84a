package app.lifecycle;

/**
 * Told about the custom data store's scheduled work.
 */
public interface ScheduleListener {
}
