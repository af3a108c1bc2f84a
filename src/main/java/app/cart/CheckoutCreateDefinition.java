/*
 * Writes the checkoutCreate field by hand: the name, then the input argument, which serializes
 * itself, and then the payload through CheckoutDefinitions.
 */
package app.cart;

import com.shopify.buy3.Storefront;

import app.checkout.CheckoutPartialQueryBuilder;
import app.definitions.CheckoutDefinitions;

/** checkoutCreate(input) with the new checkout's fields and the user errors. */
public final class CheckoutCreateDefinition implements Storefront.MutationQueryDefinition {
    public final Storefront.CheckoutCreateInput input;

    public CheckoutCreateDefinition(Storefront.CheckoutCreateInput input) {
        this.input = input;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        mutation.startField("checkoutCreate");
        mutation._queryBuilder.append("(input:");
        input.appendTo(mutation._queryBuilder);
        // Closes the argument list before the payload is appended, which keeps the query text well
        // formed.
        mutation._queryBuilder.append(')');
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutPartialQueryBuilder());
    }
}
