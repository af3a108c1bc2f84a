package events;

/**
 * Asks the main screen for a full menu reload.
 */
public class RefreshEvent {
}
