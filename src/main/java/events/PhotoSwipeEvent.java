package events;

/**
 * A gesture on a product page's image pager. position is the product page; direction is
 * "doubleTap", "up", "down", "left" or "right".
 */
public class PhotoSwipeEvent {
    public int position;
    public String direction;

    public PhotoSwipeEvent(int position, String direction) {
        this.position = position;
        this.direction = direction;
    }
}
