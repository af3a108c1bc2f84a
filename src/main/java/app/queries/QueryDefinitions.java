package app.queries;

import com.shopify.buy3.Storefront;

import java.util.Collections;

import app.checkout.CheckoutPartialQueryBuilder;
import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

/**
 * Kind 1 is a query of one collection by id, as a nodes list. As mutations, kind 2 renews a
 * customer access token and kind 3 applies a discount code to the current checkout.
 */
public final class QueryDefinitions implements Storefront.QueryRootQueryDefinition, Storefront.MutationQueryDefinition {
    public final String value;
    public final int kind;

    public QueryDefinitions(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.nodes(Collections.singletonList(new ID(value)), CollectionNodesDefinition.INSTANCE);
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        if (kind == 3) {
            CheckoutDefinitions.discountCodeApply(mutation, value, new CheckoutPartialQueryBuilder());
            return;
        }
        mutation.startField("customerAccessTokenRenew");
        mutation._queryBuilder.append("(customerAccessToken:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, value);
        mutation._queryBuilder.append("){customerAccessToken{accessToken,expiresAt},userErrors{field,message}}");
    }
}
