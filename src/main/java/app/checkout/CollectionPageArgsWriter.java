package app.checkout;

import com.belrito.base.util.AppHelper;

import model.PaginationArgs;

/**
 * Writes the collection paging arguments first, after, reverse and sortKey. One class serves as
 * the argument writer for both CollectionQuery and QueryRootQuery and as the field selector.
 */
public final class CollectionPageArgsWriter implements com.shopify.buy3.Storefront.QueryRootQueryDefinition, com.shopify.buy3.Storefront.NodeQueryDefinition,
        com.shopify.buy3.Storefront.QueryRootQuery.ProductsArgumentsDefinition, com.shopify.buy3.Storefront.CollectionQuery.ProductsArgumentsDefinition {
    public final String afterCursor;

    public final PaginationArgs paginationArgs;

    /**
     * kind has no effect; both branches store the same values.
     */
    public CollectionPageArgsWriter(String afterCursor, PaginationArgs paginationArgs, int kind) {
      // Both branches store the same values.
      if (kind != 3) {
        this.afterCursor = afterCursor;
        this.paginationArgs = paginationArgs;
      }
        else{
        this.afterCursor = afterCursor;
            this.paginationArgs = paginationArgs;
    }
    }

    /**
     * The swapped parameter order keeps this overload distinct from the other constructor. kind is
     * ignored.
     */
    public CollectionPageArgsWriter(PaginationArgs paginationArgs, String afterCursor, int kind) {
        this.paginationArgs = paginationArgs;
        this.afterCursor = afterCursor;
    }

    @Override
    public void define(com.shopify.buy3.Storefront.CollectionQuery.ProductsArguments arg) {
        // A null page size omits "first", and a null cursor omits "after", so paging starts from
        // the beginning.
        Integer pageSize = AppHelper.getPageSize();
        if (pageSize != null) {
            arg.startArgument("first");
            arg.enclosingQuery._queryBuilder.append(pageSize);
        }
        if (afterCursor != null) {
            arg.startArgument("after");
            // The cursor is written through GraphQlEscaper, while the other values are appended raw.
            com.shopify.graphql.support.GraphQlEscaper.appendQuotedString(arg.enclosingQuery._queryBuilder, afterCursor);
        }
        Boolean reverse = paginationArgs.reverse;
        if (reverse != null) {
            arg.startArgument("reverse");
            arg.enclosingQuery._queryBuilder.append(reverse);
        }
        // paginationArgs must be non-null. Its sortKey must be a ProductCollectionSortKeys here but a
        // ProductSortKeys in the other define, or the cast throws.
        com.shopify.buy3.Storefront.ProductCollectionSortKeys sortKey = (com.shopify.buy3.Storefront.ProductCollectionSortKeys) paginationArgs.sortKey;
        if (sortKey != null) {
            arg.startArgument("sortKey");
            arg.enclosingQuery._queryBuilder.append(sortKey.toString());
        }
    }

    @Override
    public void define(com.shopify.buy3.Storefront.QueryRootQuery.ProductsArguments arg) {
        Integer pageSize = AppHelper.getPageSize();
        if (pageSize != null) {
            arg.startArgument("first");
            arg.enclosingQuery._queryBuilder.append(pageSize);
        }
        com.shopify.buy3.Storefront.ProductSortKeys sortKey = (com.shopify.buy3.Storefront.ProductSortKeys) paginationArgs.sortKey;
        if (sortKey != null) {
            arg.startArgument("sortKey");
            arg.enclosingQuery._queryBuilder.append(sortKey.toString());
        }
        Boolean reverse = paginationArgs.reverse;
        if (reverse != null) {
            arg.startArgument("reverse");
            arg.enclosingQuery._queryBuilder.append(reverse);
        }
        if (afterCursor != null) {
            arg.startArgument("after");
            com.shopify.graphql.support.GraphQlEscaper.appendQuotedString(arg.enclosingQuery._queryBuilder, afterCursor);
        }
    }

    @Override
    public void define(com.shopify.buy3.Storefront.NodeQuery arg) {
        // Opens an inline fragment on Collection and closes it after its fields.
        arg.startInlineFragment("Collection");
        // The nested writer is built with kind 4 from the same cursor and arguments.
        new com.shopify.buy3.Storefront.CollectionQuery(arg._queryBuilder).products(new CollectionPageArgsWriter(afterCursor, paginationArgs, 4), queries.ProductQueryFields.INSTANCE);
        arg._queryBuilder.append('}');
    }

    @Override
    public void define(com.shopify.buy3.Storefront.QueryRootQuery arg) {
        arg.products(new CollectionPageArgsWriter(paginationArgs, afterCursor, 2), queries.ProductQueryFields.INSTANCE);
    }
}
