package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront;

import app.checkout.CheckoutPartialQueryBuilder;

/** A checkout node's fields. */
public final class a_2 implements Storefront.NodeQueryDefinition {
    public static final a_2 j = new a_2();

    @Override
    public void define(Storefront.NodeQuery node) {
        node.onCheckout(new CheckoutPartialQueryBuilder());
    }
}
