package app.shop;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import app.checkout.CheckoutQueryBuilder;

/** The current checkout as a node, with all its fields, shipping rates included. */
public final class ShopQueryDefinition implements Storefront.QueryRootQueryDefinition {
    public static final ShopQueryDefinition INSTANCE = new ShopQueryDefinition();

    @Override
    public void define(Storefront.y7_2 query) {
        query.f(BelritoApplication.instance.checkout.getId(), node -> node.d(new CheckoutQueryBuilder()));
    }
}
