/*
 * Defines a node query's selection so that a node which is a checkout is read with the fields
 * CheckoutPartialQueryBuilder selects.
 */
package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront;

import app.checkout.CheckoutPartialQueryBuilder;

/** A checkout node's fields. */
public final class CheckoutNodeDefinition implements Storefront.NodeQueryDefinition {
    /**
     * Shared instance; the class holds no fields.
     */
    public static final CheckoutNodeDefinition INSTANCE = new CheckoutNodeDefinition();

    @Override
    public void define(Storefront.NodeQuery node) {
        node.onCheckout(new CheckoutPartialQueryBuilder());
    }
}
