package productquery;

import com.shopify.buy3.b_2;

import app.checkout.AppInitializer;

/** A product node with the app's product fields. */
public final class ProductNodeDefinition implements b_2.y5_2 {
    public static final ProductNodeDefinition INSTANCE = new ProductNodeDefinition();

    @Override
    public void f(b_2.x5_2 node) {
        node.e(AppInitializer.buildProductQuery());
    }
}
