/*
 * Writes checkoutCustomerAssociateV2, with the given checkout id and customer access token as
 * quoted strings, then the payload through CheckoutDefinitions.
 */
package app.checkout;

import com.shopify.buy3.Storefront;

import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

/** checkoutCustomerAssociateV2: links a checkout to the customer of an access token. */
public final class CustomerAssociateDefinition implements Storefront.MutationQueryDefinition {
    public final String accessToken;
    public final ID checkoutId;

    public CustomerAssociateDefinition(String accessToken, ID checkoutId) {
        this.accessToken = accessToken;
        this.checkoutId = checkoutId;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        mutation.startField("checkoutCustomerAssociateV2");
        mutation._queryBuilder.append("(checkoutId:");
        // The id comes from the constructor rather than from the application's current checkout,
        // so any checkout can be linked.
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, checkoutId.id);
        mutation._queryBuilder.append(",customerAccessToken:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, accessToken);
        // Ends the arguments, giving (checkoutId:"…",customerAccessToken:"…") before the payload.
        mutation._queryBuilder.append(')');
        CheckoutDefinitions.payload(mutation._queryBuilder, new CheckoutPartialQueryBuilder());
    }
}
