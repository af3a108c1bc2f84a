package events;

/**
 * Posted after items were added to the cart.
 */
public class CartUpdatedEvent {
}
