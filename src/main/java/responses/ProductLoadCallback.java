package responses;

import com.android.volley.Response;
import com.shopify.buy3.b_2;

import app.checkout.AppInitializer;
import graphql.EntityId;
import graphql.GraphQlEscaper;
import results.SizeChartLoadCallback;

/**
 * Two jobs under one name. With a product id: the query of the products Shopify recommends with
 * it. With a size chart callback: the Volley listener that hands it the kiwi size chart reply.
 */
public final class ProductLoadCallback implements b_2.z7_2, Response.Listener<String> {
    public final EntityId productId;
    public final SizeChartLoadCallback callback;

    public ProductLoadCallback(EntityId productId) {
        this.productId = productId;
        this.callback = null;
    }

    public ProductLoadCallback(SizeChartLoadCallback callback) {
        this.productId = null;
        this.callback = callback;
    }

    @Override
    public void i(b_2.y7_2 query) {
        query.b("productRecommendations");
        query.a.append("(productId:");
        GraphQlEscaper.escape(query.a, productId.a);
        query.a.append("){");
        AppInitializer.buildProductQuery().a(new b_2.l7_2(query.a));
        query.a.append('}');
    }

    @Override
    public void onResponse(String response) {
        callback.onSizeChart(response);
    }
}
