/*
 * Builds the shipping address update mutation for one checkout: the address input and the escaped
 * checkout id as arguments, then the result selection from CheckoutDefinitions.
 */
package queries;

import com.shopify.buy3.Storefront;

import app.checkout.CheckoutQueryBuilder;
import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.GraphQlEscaper;

/** checkoutShippingAddressUpdateV2 of the checkout id, read back with all its fields. */
public final class ShippingQuery implements Storefront.MutationQueryDefinition {
    public final String id;
    public final Storefront.MailingAddressInput address;

    public ShippingQuery(String id, Storefront.MailingAddressInput address) {
        this.id = id;
        this.address = address;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        mutation.startField("checkoutShippingAddressUpdateV2");
        mutation._queryBuilder.append("(shippingAddress:");
        // The address writes its own input object into the builder before the checkout id
        // argument.
        address.appendTo(mutation._queryBuilder);
        mutation._queryBuilder.append(",checkoutId:");
        // The id is written as a quoted, escaped GraphQL string, so quotes or backslashes in it
        // cannot break the query text.
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, id);
        mutation._queryBuilder.append(')');
        // The mutation's result selection is written into the same builder right after the closing
        // parenthesis.
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutQueryBuilder());
    }
}
