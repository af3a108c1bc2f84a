package actions;

/**
 * Asks the product detail screen to add one of its first product to the cart.
 */
public class QuickAddEvent {
}
