/*
 * Fills a node query with the app's product fields, applied only when the node is a product; the
 * shared INSTANCE holds no state.
 */
package productquery;

import com.shopify.buy3.Storefront;

import app.checkout.AppInitializer;

/** A product node with the app's product fields. */
public final class ProductNodeDefinition implements Storefront.NodeQueryDefinition {
    public static final ProductNodeDefinition INSTANCE = new ProductNodeDefinition();

    @Override
    public void define(Storefront.NodeQuery node) {
        node.onProduct(AppInitializer.buildProductQuery());
    }
}
