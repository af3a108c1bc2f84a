/*
 * Takes the result of a Storefront product query, maps the products with ProductMapper, saves them
 * through DbHelper and reports to a ProductCallback. Mode 0 reads the product root field, mode 1
 * the node field, and other modes the nodes list. Each mode relays the save's outcome through a
 * different wrapper around the callback. A result counts as usable when it is a Success and either
 * has no errors or AppInitializer.isAccessDenied returns true for it. Otherwise the query and
 * result go to ErrorReporter and the callback gets false.
 */
package app.checkout;

import java.util.ArrayList;

import app.checkout2.DbHelper;
import app.checkout2.ProductCallback;
import app.checkout2.ProductMapper;

import model.Product;

import com.shopify.buy3.GraphCallResult;

public final class ProductLookupTask implements Runnable {
    public final GraphCallResult result;
    public final com.shopify.buy3.Storefront.QueryRootQuery query;
    public final ProductCallback callback;

    public final int mode;

    /**
     * Both branches assign the same fields, so mode only selects the case in run.
     */
    public ProductLookupTask(GraphCallResult result, com.shopify.buy3.Storefront.QueryRootQuery query, ProductCallback callback, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.result = result;
            this.query = query;
            this.callback = callback;
        } else {
            this.result = result;
            this.query = query;
            this.callback = callback;
        }

    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                GraphCallResult res = this.result;
                ProductCallback cb = this.callback;
                // An error-bearing response that isAccessDenied accepts still goes on to read data
                // rather than being reported.
                if (!(res instanceof GraphCallResult.Success) ||
                        (((GraphCallResult.Success) res).response.hasErrors && !AppInitializer.isAccessDenied(res))) {
                    String clientErrorString = "Shopify";
                    String handler = "getShopifyProductByHandle";
                    ErrorReporter.report(query, res, clientErrorString, handler, null);
                    cb.onProductResult(false);
                } else {
                    com.shopify.buy3.Storefront.QueryRoot respInnr = (com.shopify.buy3.Storefront.QueryRoot) ((GraphCallResult.Success) res).response.data;
                    com.shopify.buy3.Storefront.Product prd = (com.shopify.buy3.Storefront.Product) respInnr.get("product");

                    if (prd != null) {
                        Product mappedProduct = ProductMapper.fromStorefront(prd);
                        // A mapped product ends the case at the save, leaving the answer to
                        // ProductCallbackAdapter. A null mapping falls through to false without a
                        // report; only a null product is reported.
                        if (mappedProduct != null) {
                            io.realm.Realm.getDefaultInstance();
                            DbHelper.saveProduct(mappedProduct, new ProductCallbackAdapter(cb));
                            break;
                        }
                    } else {
                        String clientErrorString = "Shopify";
                        String handler = "getShopifyProductByHandle";
                        ErrorReporter.report(query, res, clientErrorString, handler, null);
                    }
                    cb.onProductResult(false);
                }
                break;
            case 1:
                GraphCallResult apiResult = this.result;
                ProductCallback cb2 = this.callback;
                if (!(apiResult instanceof GraphCallResult.Success) ||
                        (((GraphCallResult.Success) apiResult).response.hasErrors && !AppInitializer.isAccessDenied(apiResult))) {
                    ErrorReporter.report(query, apiResult, "Shopify", "getShopifyProductById", null);
                    cb2.onProductResult(false);
                } else {
                    com.shopify.buy3.Storefront.QueryRoot resultApi = (com.shopify.buy3.Storefront.QueryRoot) ((GraphCallResult.Success) apiResult).response.data;
                    // Mode 1 reads the node root field instead of product. The rest matches mode
                    // 0, except that the save is relayed through SuccessFlagForwarder.
                    com.shopify.buy3.Storefront.Product prdctApi = (com.shopify.buy3.Storefront.Product) resultApi.getNode();

                    if (prdctApi != null) {
                        Product mappedProduct = ProductMapper.fromStorefront(prdctApi);
                        if (mappedProduct != null) {
                            io.realm.Realm.getDefaultInstance();
                            DbHelper.saveProduct(mappedProduct, new SuccessFlagForwarder(cb2));
                            break;
                        }
                    } else {
                        ErrorReporter.report(query, apiResult, "Shopify", "getShopifyProductById", null);
                    }
                    cb2.onProductResult(false);
                }
                break;
            default:
                GraphCallResult result = this.result;
                ProductCallback callback = this.callback;
                // This condition is the negation of the failure test in modes 0 and 1, so the same
                // results count as usable.
                if ((result instanceof GraphCallResult.Success) &&
                        (!((GraphCallResult.Success) result).response.hasErrors || AppInitializer.isAccessDenied(result))) {
                    ArrayList list = new ArrayList();

                    // Null nodes and nodes that map to null are skipped, so the saved list can be
                    // shorter than the ids requested. An empty list is still passed to
                    // saveProducts and answered through MainThreadNotifier.
                    for (com.shopify.buy3.Storefront.Node item : ((com.shopify.buy3.Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).getNodes()) {
                        if (item != null) {
                            Product product = ProductMapper.fromStorefront((com.shopify.buy3.Storefront.Product) item);
                            if (product != null) {
                                list.add(product);
                            }
                        }
                    }

                    io.realm.Realm.getDefaultInstance();
                    DbHelper.saveProducts(list, new MainThreadNotifier(callback));
                } else {
                    ErrorReporter.report(query, result, "Shopify", "getShopifyProductsByIds", null);
                    callback.onProductResult(false);
                }
                break;
        }

    }
}
