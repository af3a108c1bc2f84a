package events;

/**
 * Posted when the selected variant on the product detail screen is cleared.
 */
public class VariantDeselectEvent {
}
