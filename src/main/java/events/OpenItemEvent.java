package events;

/**
 * Asks the main screen to open the stored menu item with this id.
 */
public class OpenItemEvent {
    public String itemId;

    public OpenItemEvent(String itemId) {
        this.itemId = itemId;
    }
}
