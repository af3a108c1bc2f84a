package queries;

import com.shopify.buy3.b_2;

import app.checkout.AppInitializer;

/** A page of products: edges{cursor,node{product fields}},pageInfo{hasNextPage}. */
public final class ProductQueryFields implements b_2.c7_2 {
    public static final ProductQueryFields INSTANCE = new ProductQueryFields();

    @Override
    public void a(b_2.b7_2 connection) {
        connection.startField("edges");
        connection._queryBuilder.append("{cursor,node{");
        AppInitializer.buildProductQuery().a(new b_2.l7_2(connection._queryBuilder));
        connection._queryBuilder.append("}}");
        connection.startField("pageInfo");
        connection._queryBuilder.append("{hasNextPage}");
    }
}
