package androidx.constraintlayout.core.state;

import com.shopify.buy3.b_2;

import app.checkout.CheckoutPartialQueryBuilder;

/** A checkout node's fields. */
public final class a_2 implements b_2.y5_2 {
    public static final a_2 j = new a_2();

    @Override
    public void f(b_2.x5_2 node) {
        node.d(new CheckoutPartialQueryBuilder());
    }
}
