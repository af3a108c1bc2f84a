package responses;

import com.android.volley.Response;
import com.shopify.buy3.Storefront;

import app.checkout.AppInitializer;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;
import results.SizeChartLoadCallback;

/**
 * Two jobs under one name. With a product id: the query of the products Shopify recommends with
 * it. With a size chart callback: the Volley listener that hands it the kiwi size chart reply.
 */
public final class ProductLoadCallback implements Storefront.QueryRootQueryDefinition, Response.Listener<String> {
    public final ID productId;
    public final SizeChartLoadCallback callback;

    public ProductLoadCallback(ID productId) {
        this.productId = productId;
        this.callback = null;
    }

    public ProductLoadCallback(SizeChartLoadCallback callback) {
        this.productId = null;
        this.callback = callback;
    }

    @Override
    public void define(Storefront.QueryRootQuery query) {
        query.startField("productRecommendations");
        query._queryBuilder.append("(productId:");
        GraphQlEscaper.appendQuotedString(query._queryBuilder, productId.id);
        query._queryBuilder.append("){");
        AppInitializer.buildProductQuery().define(new Storefront.ProductQuery(query._queryBuilder));
        query._queryBuilder.append('}');
    }

    @Override
    public void onResponse(String response) {
        callback.onSizeChart(response);
    }
}
