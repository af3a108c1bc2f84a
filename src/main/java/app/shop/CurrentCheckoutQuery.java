package app.shop;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import app.checkout.CheckoutQueryBuilder;

/** The current checkout as a node, with all its fields, shipping rates included. */
public final class CurrentCheckoutQuery implements Storefront.QueryRootQueryDefinition {
    public static final CurrentCheckoutQuery INSTANCE = new CurrentCheckoutQuery();

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.node(BelritoApplication.instance.checkout.getId(), node -> node.onCheckout(new CheckoutQueryBuilder()));
    }
}
