package app.cart;

import app.checkout.AppInitializer;
import app.checkout.ErrorReporter;
import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;

import com.shopify.buy3.GraphCallResult;

/**
 * Saves the shop's products that ProductQueries.PRODUCTS fetched once a stored customer's token
 * was renewed, so the cart's products are current. A failed reply is only reported.
 */
public final class ShopFetchCallback implements kotlin.jvm.functions.Function1 {
    public final com.shopify.buy3.Storefront.QueryRootQuery query;

    public ShopFetchCallback(com.shopify.buy3.Storefront.QueryRootQuery query) {
        this.query = query;
    }

    @Override
    public Object invoke(Object result) {
        GraphCallResult response = (GraphCallResult) result;
        if (response instanceof GraphCallResult.Success
                && (!((GraphCallResult.Success) response).response.hasErrors || AppInitializer.isAccessDenied(response))) {
            com.shopify.buy3.Storefront.ProductConnection products = (com.shopify.buy3.Storefront.ProductConnection)
                    ((com.shopify.buy3.Storefront.QueryRoot) ((GraphCallResult.Success) response).response.data).get("products");
            DbHelper.saveList(ProductMapper.mapProducts(products.getEdges()));
        } else {
            ErrorReporter.report(query, response, "Shopify", "getAllShopifyProducts", null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
