package events;

/**
 * Posted when the product detail screen closes, with the page position it was showing.
 */
public class PhotoPageEvent {
    public int position;

    public PhotoPageEvent(int position) {
        this.position = position;
    }
}
