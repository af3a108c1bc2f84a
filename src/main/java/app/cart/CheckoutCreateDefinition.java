package app.cart;

import com.shopify.buy3.b_2;

import app.checkout.CheckoutPartialQueryBuilder;
import app.definitions.CheckoutDefinitions;

/** checkoutCreate(input) with the new checkout's fields and the user errors. */
public final class CheckoutCreateDefinition implements b_2.v5_2 {
    public final b_2.b1_2 input;

    public CheckoutCreateDefinition(b_2.b1_2 input) {
        this.input = input;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        mutation.startField("checkoutCreate");
        mutation._queryBuilder.append("(input:");
        input.a(mutation._queryBuilder);
        mutation._queryBuilder.append(')');
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutPartialQueryBuilder());
    }
}
