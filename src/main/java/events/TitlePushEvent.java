package events;

/**
 * Pushes a toolbar title; the current one is restored on back.
 */
public class TitlePushEvent {
    public String title;

    public TitlePushEvent(String title) {
        this.title = title;
    }
}
