package app.events;

/**
 * Posted once the app configuration from startup has been saved.
 */
public class AppConfigLoadedEvent {
}
