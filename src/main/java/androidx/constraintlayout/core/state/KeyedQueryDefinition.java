package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront;

import app.checkout.AppInitializer;
import com.shopify.graphql.support.GraphQlEscaper;
import com.shopify.graphql.support.ID;

/**
 * A query keyed by one string. Kind 1 looks up a node by id; kind 6 reads the customer of an
 * access token; kind 8 reads a product by its handle. Kind 4 is the arguments of a blog's
 * articles: the first 250 of the blog with that id.
 */
public final class KeyedQueryDefinition implements Storefront.QueryRootQueryDefinition, Storefront.QueryRootQuery.ArticlesArgumentsDefinition {
    public final String value;
    public final int kind;

    public KeyedQueryDefinition(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        switch (kind) {
            case 1:
                query.node(new ID(value), node -> {
                });
                return;
            case 6:
                query.startField("customer");
                query._queryBuilder.append("(customerAccessToken:");
                GraphQlEscaper.appendQuotedString(query._queryBuilder, value);
                query._queryBuilder.append("){id,email,firstName,lastName,phone}");
                return;
            default:
                query.startField("product");
                query._queryBuilder.append("(handle:");
                GraphQlEscaper.appendQuotedString(query._queryBuilder, value);
                query._queryBuilder.append("){");
                AppInitializer.buildProductQuery().define(new Storefront.ProductQuery(query._queryBuilder));
                query._queryBuilder.append('}');
        }
    }

    @Override
    public void define(Storefront.QueryRootQuery.ArticlesArguments arguments) {
        arguments.startArgument("first");
        arguments.query.append(250);
        arguments.startArgument("query");
        GraphQlEscaper.appendQuotedString(arguments.query, "blog_id:" + value);
    }
}
