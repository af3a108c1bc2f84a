package app.queries;

import app.checkout.CollectionPageArgsWriter;

import model.PaginationArgs;

import queries.ProductQueryFields;

/** Storefront queries of the shop's products. */
public final class ProductQueries {
    /** The first page of the shop's products, with the fields the product screens read. */
    public static final com.shopify.buy3.Storefront.QueryRootQueryDefinition PRODUCTS = query ->
            query.products(new CollectionPageArgsWriter(new PaginationArgs(), null, 2), ProductQueryFields.INSTANCE);

    private ProductQueries() {
    }
}
