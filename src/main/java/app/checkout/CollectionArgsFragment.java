/*
 * Holds the products pagination arguments for a collection and serves in two roles. As a
 * NodeQueryDefinition it opens an inline Collection fragment on a node and requests the products
 * connection, with ProductQueryFields as the field selection. As a ProductsArgumentsDefinition it
 * writes first, after, reverse and sortKey into that connection's argument list.
 */
package app.checkout;

import com.shopify.buy3.Storefront.CollectionQuery;
import com.shopify.buy3.Storefront.NodeQuery;
import com.shopify.buy3.Storefront.NodeQueryDefinition;
import com.shopify.buy3.Storefront.ProductCollectionSortKeys;

import com.shopify.graphql.support.GraphQlEscaper;

public final class CollectionArgsFragment implements NodeQueryDefinition, CollectionQuery.ProductsArgumentsDefinition {

    public final int count;

    public final String afterCursor;

    public final boolean reverse;

    public final ProductCollectionSortKeys sortKey;

    public CollectionArgsFragment(int count, String afterCursor, boolean reverse, ProductCollectionSortKeys sortKey, int variant) {
        this.count = count;
        this.afterCursor = afterCursor;
        this.reverse = reverse;
        this.sortKey = sortKey;
    }

    @Override
    public void define(CollectionQuery.ProductsArguments arguments) {
        // count and reverse are primitives, so first and reverse are always written, while after
        // and sortKey are written only when non-null. Example: count 20, no cursor, reverse false
        // and no sort key give first 20 and reverse false only.
        Integer first = count;
        if (first != null) {
            arguments.startArgument("first");
            arguments.enclosingQuery._queryBuilder.append(first);
        }
        if (afterCursor != null) {
            arguments.startArgument("after");
            GraphQlEscaper.appendQuotedString(arguments.enclosingQuery._queryBuilder, afterCursor);
        }
        Boolean boxedReverse = reverse;
        if (boxedReverse != null) {
            arguments.startArgument("reverse");
            arguments.enclosingQuery._queryBuilder.append(boxedReverse);
        }
        if (sortKey != null) {
            arguments.startArgument("sortKey");
            // The enum constant is written unquoted, which is the form GraphQL enum values take.
            arguments.enclosingQuery._queryBuilder.append(sortKey.toString());
        }
    }

    @Override
    public void define(NodeQuery fragment) {
        fragment.startInlineFragment("Collection");
        CollectionQuery connection = new CollectionQuery(fragment._queryBuilder);
        queries.ProductQueryFields productConnectionFields = queries.ProductQueryFields.INSTANCE;
        // A fresh copy acts as the argument writer for the products connection. Its define fills in
        // the argument list.
        connection.products(new CollectionArgsFragment(count, afterCursor, reverse, sortKey, 2), productConnectionFields);
        // This brace closes the inline Collection fragment opened at the start of define.
        fragment._queryBuilder.append('}');
    }
}
