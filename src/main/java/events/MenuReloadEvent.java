package events;

/**
 * Asks the main screen to reload its menu items and then reset to the first tab.
 */
public class MenuReloadEvent {
}
