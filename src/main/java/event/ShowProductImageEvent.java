package event;

/**
 * Asks the product image pager to show the first image of this product id.
 */
public class ShowProductImageEvent {
    public String productId;

    public ShowProductImageEvent(String productId) {
        this.productId = productId;
    }
}
