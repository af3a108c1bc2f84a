package app.shop;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import app.checkout.CheckoutQueryBuilder;

/** The current checkout as a node, with all its fields, shipping rates included. */
public final class ShopQueryDefinition implements b_2.z7_2 {
    public static final ShopQueryDefinition INSTANCE = new ShopQueryDefinition();

    @Override
    public void i(b_2.y7_2 query) {
        query.f(BelritoApplication.instance.checkout.getId(), node -> node.d(new CheckoutQueryBuilder()));
    }
}
