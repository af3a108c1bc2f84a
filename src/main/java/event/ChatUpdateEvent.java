package event;

/**
 * Posted when the chat list was loaded again.
 */
public class ChatUpdateEvent {
    public String message;

    public ChatUpdateEvent(String message) {
        this.message = message;
    }
}
