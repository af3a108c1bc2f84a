package events;

import model.ProductVariant;

/**
 * Posted when a variant is picked on the product detail screen.
 */
public class VariantSelectEvent {
    public ProductVariant variant;

    public VariantSelectEvent(ProductVariant variant) {
        this.variant = variant;
    }
}
