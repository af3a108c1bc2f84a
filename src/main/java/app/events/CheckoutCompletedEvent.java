package app.events;

/**
 * Posted when a logged-in customer completes a checkout.
 */
public class CheckoutCompletedEvent {
}
