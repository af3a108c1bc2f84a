/*
 * Writes one of two root-level query selections into a QueryRootQuery, chosen by variant. Variant
 * 0 hands query.articles two helper definitions built from id and value. Any other variant writes
 * a node lookup by id, and its selection is an inline Blog fragment filled by a
 * StringQueryDefinition built from value.
 */
package app.checkout;

import com.shopify.buy3.Storefront.NodeQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;

import com.shopify.graphql.support.GraphQlEscaper;

public final class BlogNodeQuery implements QueryRootQueryDefinition {

    public final int variant;

    public final String id;

    public final String value;

    public BlogNodeQuery(String id, String value, int variant) {
        this.variant = variant;
        this.id = id;
        this.value = value;
    }

    @Override // com.shopify.buy3.Storefront.QueryRootQueryDefinition
    public final void define(com.shopify.buy3.Storefront.QueryRootQuery query) {
        // Any value other than 0, including a negative one, takes the node-lookup path.
        switch (this.variant) {
            case 0:
                query.articles(new androidx.constraintlayout.core.state.KeyedQueryDefinition(id, 4), new queries.StringQueryDefinition(value, 4));
                return;
            default:
                query.startField("node");
                query._queryBuilder.append("(id:");
                // The id is written as a quoted, escaped string between "(id:" and the closing
                // parenthesis.
                GraphQlEscaper.appendQuotedString(query._queryBuilder, id);
                query._queryBuilder.append(')');
                query._queryBuilder.append('{');
                queries.StringQueryDefinition definition = new queries.StringQueryDefinition(value, 7);
                NodeQuery fragment = new NodeQuery(query._queryBuilder);
                fragment.startInlineFragment("Blog");
                definition.defineBlog(new com.shopify.buy3.Storefront.BlogQuery(fragment._queryBuilder));
                // The first brace closes the inline Blog fragment opened by startInlineFragment,
                // and the second closes the node selection opened above.
                query._queryBuilder.append('}');
                query._queryBuilder.append('}');
                return;
        }
    }
}
