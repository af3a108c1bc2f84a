package queries;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.GraphQlEscaper;

/** Kind 6: the shop page whose handle is value, the content of a product detail tab. */
public final class QueryDefinition implements Storefront.QueryRootQueryDefinition {
    public final String value;
    public final int kind;

    public QueryDefinition(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.startField("pageByHandle");
        query._queryBuilder.append("(handle:");
        GraphQlEscaper.appendQuotedString(query._queryBuilder, value);
        query._queryBuilder.append("){id,handle,title,body}");
    }
}
