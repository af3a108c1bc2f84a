package app.checkout;

import com.shopify.buy3.b_2;

import app.definitions.CheckoutDefinitions;
import graphql.EntityId;
import graphql.GraphQlEscaper;

/** checkoutCustomerAssociateV2: links a checkout to the customer of an access token. */
public final class CustomerAssociateDefinition implements b_2.v5_2 {
    public final String accessToken;
    public final EntityId checkoutId;

    public CustomerAssociateDefinition(String accessToken, EntityId checkoutId) {
        this.accessToken = accessToken;
        this.checkoutId = checkoutId;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        mutation.b("checkoutCustomerAssociateV2");
        mutation.a.append("(checkoutId:");
        GraphQlEscaper.escape(mutation.a, checkoutId.a);
        mutation.a.append(",customerAccessToken:");
        GraphQlEscaper.escape(mutation.a, accessToken);
        mutation.a.append(')');
        CheckoutDefinitions.payload(mutation.a, new CheckoutPartialQueryBuilder());
    }
}
