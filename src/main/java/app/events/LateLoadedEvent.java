package app.events;

/**
 * Posted when the last late-loading request of startup has finished.
 */
public class LateLoadedEvent {
    public int requestId;

    public LateLoadedEvent(int requestId) {
        this.requestId = requestId;
    }
}
