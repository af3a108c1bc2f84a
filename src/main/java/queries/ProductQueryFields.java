/*
 * Writes a product connection's selection straight into the query builder: edges with a cursor and
 * the app's product fields per node, then pageInfo's hasNextPage.
 */
package queries;

import com.shopify.buy3.Storefront;

import app.checkout.AppInitializer;

/** A page of products: edges{cursor,node{product fields}},pageInfo{hasNextPage}. */
public final class ProductQueryFields implements Storefront.ProductConnectionQueryDefinition {
    public static final ProductQueryFields INSTANCE = new ProductQueryFields();

    @Override
    public void define(Storefront.ProductConnectionQuery connection) {
        connection.startField("edges");
        connection._queryBuilder.append("{cursor,node{");
        // The product fields go into the connection's own builder, so they land between the node{
        // written above and the braces appended below.
        AppInitializer.buildProductQuery().define(new Storefront.ProductQuery(connection._queryBuilder));
        // Closes node and then edges.
        connection._queryBuilder.append("}}");
        connection.startField("pageInfo");
        connection._queryBuilder.append("{hasNextPage}");
    }
}
