/*
 * Builds a product page query in one of two shapes. With variant 0, set by the three-argument
 * constructor, queryOrId is a node id: define opens an inline Collection fragment and asks for its
 * products through a CollectionPageArgsWriter. With other variants, queryOrId is a search string
 * passed as the query argument of root products. Both shapes select ProductQueryFields.
 */
package app.checkout;

import com.belrito.base.util.AppHelper;
import com.shopify.buy3.Storefront.CollectionQuery;
import com.shopify.buy3.Storefront.ProductSortKeys;
import com.shopify.buy3.Storefront.NodeQuery;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;

import com.shopify.graphql.support.GraphQlEscaper;

public final class ProductPageQuery implements QueryRootQueryDefinition, QueryRootQuery.ProductsArgumentsDefinition {

    public final int variant;

    public final String queryOrId;

    public final model.PaginationArgs paginationArgs;

    public final String afterCursor;

    public ProductPageQuery(String queryOrId, String afterCursor, model.PaginationArgs paginationArgs) {
        this.variant = 0;
        this.queryOrId = queryOrId;
        this.afterCursor = afterCursor;
        this.paginationArgs = paginationArgs;
    }

    @Override
    public void define(QueryRootQuery.ProductsArguments arguments) {
        // The page size comes from AppHelper rather than paginationArgs, and a null size leaves
        // first out of the argument list.
        Integer pageSize = AppHelper.getPageSize();
        if (pageSize != null) {
            arguments.startArgument("first");
            arguments.enclosingQuery._queryBuilder.append(pageSize);
        }
        // Example: queryOrId "shoes", a null sort key, reverse true and a null afterCursor write
        // first, query "shoes" and reverse true only.
        if (queryOrId != null) {
            arguments.startArgument("query");
            GraphQlEscaper.appendQuotedString(arguments.enclosingQuery._queryBuilder, queryOrId);
        }
        // sortKey must be a ProductSortKeys or null. Any other type throws ClassCastException.
        ProductSortKeys sortKey = (ProductSortKeys) paginationArgs.sortKey;
        if (sortKey != null) {
            arguments.startArgument("sortKey");
            arguments.enclosingQuery._queryBuilder.append(sortKey.toString());
        }
        // paginationArgs must be non-null, because both this read and the sort key read above
        // dereference it.
        Boolean reverse = paginationArgs.reverse;
        if (reverse != null) {
            arguments.startArgument("reverse");
            arguments.enclosingQuery._queryBuilder.append(reverse);
        }
        if (afterCursor != null) {
            arguments.startArgument("after");
            GraphQlEscaper.appendQuotedString(arguments.enclosingQuery._queryBuilder, afterCursor);
        }
    }

    /**
     * Variant 0 inlines the node lookup. Other variants pass products a fresh variant-2 copy, and that
     * copy's define writes the argument list.
     */
    @Override // com.shopify.buy3.Storefront.QueryRootQueryDefinition
    public void define(QueryRootQuery query) {
        switch (this.variant) {
            case 0:
                query.startField("node");
                query._queryBuilder.append("(id:");
                GraphQlEscaper.appendQuotedString(query._queryBuilder, queryOrId);
                query._queryBuilder.append(')');
                query._queryBuilder.append('{');
                CollectionPageArgsWriter pagedQueryArgs = new CollectionPageArgsWriter(afterCursor, paginationArgs, 4);
                // The fragment opens on the shared builder, and the CollectionQuery then writes
                // its products field inside it on that same builder.
                new NodeQuery(query._queryBuilder).startInlineFragment("Collection");
                CollectionQuery connection = new CollectionQuery(query._queryBuilder);
                queries.ProductQueryFields productQueryFields = queries.ProductQueryFields.INSTANCE;
                connection.products(pagedQueryArgs, productQueryFields);
                // The first brace closes the Collection fragment and the second closes the node
                // selection.
                query._queryBuilder.append('}');
                query._queryBuilder.append('}');
                return;
            default:
                // This argument order picks the four-argument constructor, so the copy carries the
                // given variant rather than the 0 set by the three-argument one.
                query.products(new ProductPageQuery(queryOrId, paginationArgs, afterCursor, 2), queries.ProductQueryFields.INSTANCE);
                return;
        }
    }

    /**
     * Unlike the three-argument constructor, this one takes the variant from the caller, and any
     * value but 0 selects the products-search branch of define.
     */
    public ProductPageQuery(String queryOrId, model.PaginationArgs paginationArgs, String afterCursor, int variant) {
        this.variant = variant;
        this.queryOrId = queryOrId;
        this.paginationArgs = paginationArgs;
        this.afterCursor = afterCursor;
    }
}
