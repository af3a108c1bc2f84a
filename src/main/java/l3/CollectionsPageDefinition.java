/*
 * Writes the collections field of a Storefront GraphQL root query. It asks for at most 250
 * collections per page with each edge's cursor and hasNextPage, so a caller can page on by passing
 * the last cursor back in.
 */
package l3;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.GraphQlEscaper;

/** A page of the shop's collections, the one after the cursor when there is one. */
public final class CollectionsPageDefinition implements Storefront.QueryRootQueryDefinition {
    public final String cursor;
    public final int kind;

    public CollectionsPageDefinition(String cursor, int kind) {
        this.cursor = cursor;
        this.kind = kind;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.startField("collections");
        query._queryBuilder.append("(first:250");
        if (cursor != null) {
            query._queryBuilder.append(",after:");
            // The cursor goes through GraphQlEscaper, so quotes or backslashes in it cannot break
            // the query string.
            GraphQlEscaper.appendQuotedString(query._queryBuilder, cursor);
        }
        query._queryBuilder.append("){edges{cursor,node{id,title,handle,image{originalSrc}}},pageInfo{hasNextPage}}");
    }
}
