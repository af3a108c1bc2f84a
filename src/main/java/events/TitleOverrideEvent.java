package events;

/**
 * Pushes a toolbar title and shows the back button. keepTitle keeps the title visible once back
 * reaches the root screen.
 */
public class TitleOverrideEvent {
    public String title;
    public boolean keepTitle;

    public TitleOverrideEvent(String title, boolean keepTitle) {
        this.title = title;
        this.keepTitle = keepTitle;
    }
}
