package event;

/**
 * Asks the product image pager to show the first image of this product id.
 */
public class PlayerHolder {
    public String productId;

    public PlayerHolder(String productId) {
        this.productId = productId;
    }
}
