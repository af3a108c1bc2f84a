/*
 * Handles Shopify GraphQL results for two flows using one set of untyped fields whose meaning
 * depends on kind. A search result is routed on the UI thread either to ProductsLoadTask or, after
 * logging, to a null callback. An automatic-category result is merged with the products loaded so
 * far. Then either another page is requested through AppInitializer.fetchProductDetails, or the
 * final products become ShowcaseDetail entries in a shared map and CategoryCallback is told the
 * category is done.
 */
package app.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.shopify.buy3.GraphCallResult;
import app.checkout2.CategoryCallback;
import app.checkout2.ProductMapper;
import app.checkout2.ResultCallback;
import kotlin.jvm.functions.Function1;
import app.model.ShowcaseParams;
import app.model.ShowcaseDetail;
import model.PaginationArgs;
import model.Product;
import kotlin.Unit;

/**
 * Two callbacks share these fields. Kind 0 handles a Shopify product search. Kind 1 pages through
 * products of an automatic category until its limit is reached. In kind 1, callback holds the
 * AtomicBoolean, query the CategoryCallback, params the ShowcaseParams and resultMap the
 * HashMap.
 */
public final class SearchProductsHandler implements Function1 {
    /**
     * In kind 0, callback is the ResultCallback, owner the Activity, query and params two strings
     * passed on to ProductsLoadTask, and resultMap the PaginationArgs.
     */
    public final Object callback;
    public final int kind;
    public final io.realm.RealmList previousProducts;
    public final Object owner;
    public final Object query;
    public final Object params;
    public final List results;
    public final Object resultMap;
    /**
     * The query that was sent, passed to ErrorReporter so failures are logged with it.
     */
    public final com.shopify.buy3.Storefront.QueryRootQuery shopClient;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                com.shopify.buy3.Storefront.QueryRootQuery client = this.shopClient;
                Activity activity = (Activity) this.owner;
                ResultCallback resultCallback = (ResultCallback) this.callback;
                io.realm.RealmList products = this.previousProducts;
                String queryValue = (String) this.query;
                String paramsValue = (String) this.params;
                List list = this.results;
                PaginationArgs paginationArgs = (PaginationArgs) this.resultMap;
                GraphCallResult result = (GraphCallResult) obj;
                // Any non-Success result is logged and answered with NullCallbackTask mode 1 on
                // the UI thread.
                if (!(result instanceof GraphCallResult.Success)) {
                    ErrorReporter.report(client, result, "Shopify", "getShopifySearchProducts", null);
                    activity.runOnUiThread(new NullCallbackTask(resultCallback, 1));
                } else if (!((GraphCallResult.Success) result).response.hasErrors || AppInitializer.isAccessDenied(result)) {
                    activity.runOnUiThread(new ProductsLoadTask(products, result, activity, queryValue, paramsValue, list, paginationArgs, resultCallback));
                } else {
                    ErrorReporter.report(client, result, "Shopify", "getShopifySearchProducts", null);
                    // Errored responses use NullCallbackAction mode 1, a different class from the
                    // one in the non-Success branch.
                    activity.runOnUiThread(new NullCallbackAction(resultCallback, 1));
                }
                return Unit.INSTANCE;
            }
            default: {
                // Kind 1 casts owner to AppInitializer, which supplies fetchProductDetails for the
                // next page.
                AppInitializer appInitializer = (AppInitializer) this.owner;
                com.shopify.buy3.Storefront.QueryRootQuery client = this.shopClient;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.callback;
                final CategoryCallback categoryCallback = (CategoryCallback) this.query;
                // A null value is treated as no earlier products.
                final io.realm.RealmList loadedProducts = this.previousProducts;
                final ShowcaseParams params = (ShowcaseParams) this.params;
                final List list2 = this.results;
                final HashMap hashMap2 = (HashMap) this.resultMap;
                GraphCallResult result2 = (GraphCallResult) obj;
                if (result2 instanceof GraphCallResult.Success) {
                    GraphCallResult.Success successResult = (GraphCallResult.Success) result2;
                    if (!successResult.response.hasErrors || AppInitializer.isAccessDenied(result2)) {
                        // Requires the root node of the query to be a Collection.
                        com.shopify.buy3.Storefront.Collection response2 = (com.shopify.buy3.Storefront.Collection) ((com.shopify.buy3.Storefront.QueryRoot) successResult.response.data).getNode();
                        // A missing or empty page ends this category: an ErrorActionTask with the
                        // category id is posted on the main looper and the callback is told the
                        // category finished. No entry is put in hashMap2 and atomicBoolean is left
                        // unchanged.
                        if (response2 == null || response2.getProducts() == null || response2.getProducts().getEdges() == null || response2.getProducts().getEdges().size() <= 0) {
                            final String catId = params.item.getId();
                            new Handler(Looper.getMainLooper()).post(new ErrorActionTask(catId, 1));
                            categoryCallback.onCategoryResult(true);
                        } else {
                            // Taken from the last item of this page and passed to the next
                            // fetchProductDetails call.
                            String lastCd = response2.getProducts().getEdges().get(response2.getProducts().getEdges().size() - 1).getCursor();
                            // A fresh list is built for each page, so the list passed in is only
                            // read.
                            io.realm.RealmList productsList = new io.realm.RealmList<>();
                            io.realm.RealmList<Product> nextProducts = ProductMapper.toProducts(response2.getProducts().getEdges());
                            boolean lastPage = false;
                            if (loadedProducts != null) {
                                productsList.addAll(loadedProducts);
                                // Trims so the total stays at params.productCount. For example, with
                                // limit 20, 15 already loaded and 10 new, only 5 new are added.
                                // The first page is not trimmed and may exceed the limit, but it
                                // then ends paging.
                                if (loadedProducts.size() + nextProducts.size() > params.productCount) {
                                    // Paging continues only while the total is below productCount,
                                    // so loadedProducts.size() is below the limit here and the
                                    // subList end stays positive.
                                    productsList.addAll(nextProducts.subList(0, params.productCount - loadedProducts.size()));
                                } else {
                                    productsList.addAll(nextProducts);
                                }
                            } else {
                                productsList.addAll(nextProducts);
                            }
                            // Keep paging until the category limit is reached or no next page is reported
                            if (productsList.size() >= params.productCount || !response2.getProducts().getPageInfo().getHasNextPage()) {
                                lastPage = true;
                            }
                            // On the last page the products are added to the shared list2, and one
                            // ShowcaseDetail is built per product for hashMap2.
                            if (lastPage) {
                                list2.addAll(productsList);
                                io.realm.RealmList ccList = new io.realm.RealmList<>();
                                if (productsList.size() > 0) {
                                    Iterator it = productsList.iterator();
                                    while (it.hasNext()) {
                                        Product tempCata = (Product) it.next();
                                        ShowcaseDetail clCat = new ShowcaseDetail();
                                        // The id joins the category id, the product id and the
                                        // current time in milliseconds, so it changes with the
                                        // moment it is built.
                                        clCat.id = params.item.getId() + tempCata.getId() + System.currentTimeMillis();
                                        clCat.value = tempCata.getId();
                                        clCat.type = "PRODUCT";
                                        ccList.add(clCat);
                                    }
                                }
                                // The map is keyed by the ShowcaseParams item, and this replaces
                                // any earlier entry for that item.
                                hashMap2.put(params.item, ccList);
                                categoryCallback.onCategoryResult(true);
                            } else {
                                // This is not the last page, so the merged list and the cursor of
                                // this page's last edge go to fetchProductDetails along with the
                                // shared state. This call does not signal CategoryCallback.
                                appInitializer.fetchProductDetails(atomicBoolean, list2, hashMap2, categoryCallback, params, productsList, lastCd);
                            }
                        }
                    } else {
                        ErrorReporter.report(client, result2, "Shopify", "loadAutomaticProducts", null);
                        // Both error paths log the error, set atomicBoolean to true and still
                        // report the category as finished with true.
                        atomicBoolean.set(true);
                        categoryCallback.onCategoryResult(true);
                    }
                } else {
                    ErrorReporter.report(client, result2, "Shopify", "loadAutomaticProducts", null);
                    atomicBoolean.set(true);
                    categoryCallback.onCategoryResult(true);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public SearchProductsHandler(com.shopify.buy3.Storefront.QueryRootQuery shopClient, Activity owner, ResultCallback callback, io.realm.RealmList previousProducts,
            String query, String params, List results, PaginationArgs resultMap) {
        this.kind = 0;
        this.shopClient = shopClient;
        this.owner = owner;
        this.callback = callback;
        this.previousProducts = previousProducts;
        this.query = query;
        this.params = params;
        this.results = results;
        this.resultMap = resultMap;
    }

    public SearchProductsHandler(AppInitializer owner, com.shopify.buy3.Storefront.QueryRootQuery shopClient, AtomicBoolean callback, CategoryCallback query,
            io.realm.RealmList previousProducts, ShowcaseParams params, List results, HashMap resultMap) {
        this.kind = 1;
        this.owner = owner;
        this.shopClient = shopClient;
        this.callback = callback;
        this.query = query;
        this.previousProducts = previousProducts;
        this.params = params;
        this.results = results;
        this.resultMap = resultMap;
    }
}
