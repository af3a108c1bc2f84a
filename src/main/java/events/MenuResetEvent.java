package events;

/**
 * Asks the main screen to reopen its first tab.
 */
public class MenuResetEvent {
}
