/*
 * Defines a root query that fetches one node by id and, when that node is a collection, a page of
 * its products. The constructor captures the id, page size, cursor, direction and sort key. define
 * copies these into locals and writes node(id:"..."){...on Collection{products(...)}} into the
 * query text. Product fields come from ProductQueryFields.INSTANCE and paging arguments from
 * CollectionArgsFragment.
 */
package app.checkout;

import com.shopify.buy3.Storefront.CollectionQuery;
import com.shopify.buy3.Storefront.NodeQuery;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.ProductCollectionSortKeys;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;

import queries.ProductQueryFields;

import com.shopify.graphql.support.GraphQlEscaper;

public final class CollectionNodeQuery implements QueryRootQueryDefinition {
    public final String id;
    public final int count;
    public final String cursor;
    public final boolean reverse;
    public final ProductCollectionSortKeys sortKey;

    public CollectionNodeQuery(String id, int count, String cursor, boolean reverse, ProductCollectionSortKeys sortKey) {
        this.id = id;
        this.count = count;
        this.cursor = cursor;
        this.reverse = reverse;
        this.sortKey = sortKey;
    }

    @Override
    public final void define(QueryRootQuery query) {
        String id = this.id;
        int count = this.count;
        String cursor = this.cursor;
        boolean reverse = this.reverse;
        ProductCollectionSortKeys sortKey = this.sortKey;
        query.startField("node");
        StringBuilder sb = query._queryBuilder;
        sb.append("(id:");
        // appendQuotedString wraps id in quotes and escapes it, so an id containing quotes or
        // backslashes stays one string literal.
        GraphQlEscaper.appendQuotedString(sb, id);

        query._queryBuilder.append(')');

        query._queryBuilder.append('{');
        StringBuilder collectionSb = query._queryBuilder;
        new NodeQuery(collectionSb).startInlineFragment("Collection");
        new CollectionQuery(collectionSb).products(new CollectionArgsFragment(count, cursor, reverse, sortKey, 2), ProductQueryFields.INSTANCE);
        // The first brace closes the inline fragment and the second closes the node selection.
        collectionSb.append('}');
        query._queryBuilder.append('}');
    }
}
