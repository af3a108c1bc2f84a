/*
 * Two callbacks for Shopify GraphQL calls share one class, selected by kind, and both receive a
 * GraphCallResult through invoke. Kind 0 hands the new result, an earlier result and customer data
 * to a LoginCallbackRunnable posted on the main looper. Kind 1 handles a products-by-collection
 * query: it logs failures through ErrorReporter and gives the ResultCallback either null results
 * or a CollectionLoadTask. The untyped fields are cast differently in each kind, so the
 * constructor used decides how they are read.
 */
package app.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.joda.time.DateTime;

import com.shopify.buy3.GraphCallResult;
import com.shopify.graphql.support.AbstractResponse;
import app.checkout2.ResultCallback;
import kotlin.jvm.functions.Function1;
import model.PaginationArgs;
import kotlin.Unit;

public final class CategoryProductsHandler implements Function1 {
    public final String categoryId;
    public final com.shopify.buy3.Storefront.QueryRootQuery query;
    public final Object context;
    public final Object items;
    public final Object extra;
    public final int kind;
    public final Object state;

    @Override
    public final Object invoke(Object obj) {
        // Only the constructors set kind: the Activity overload sets 1 and the GraphCallResult
        // overload sets 0.
        switch (this.kind) {
            case 0: {
                GraphCallResult result = (GraphCallResult) this.state;
                StatusCallback accountStore = (StatusCallback) this.context;
                com.shopify.buy3.Storefront.Customer[] items = (com.shopify.buy3.Storefront.Customer[]) this.items;
                String caId = this.categoryId;
                DateTime date = (DateTime) this.extra;
                GraphCallResult result2 = (GraphCallResult) obj;
                // No error checking happens here; both results go to the runnable on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new LoginCallbackRunnable(result2, result, query, accountStore, items, caId, date));
                return Unit.INSTANCE;
            }
            default: {
                ResultCallback resultCallback = (ResultCallback) this.state;
                Activity activity = (Activity) this.context;
                io.realm.RealmList products = (io.realm.RealmList) this.items;
                String categoryId = this.categoryId;
                PaginationArgs paginationArgs = (PaginationArgs) this.extra;
                GraphCallResult result3 = (GraphCallResult) obj;
                // Any result other than Success is logged and answered with NullCallbackAction on
                // the UI thread.
                if (!(result3 instanceof GraphCallResult.Success)) {
                    ErrorReporter.report(query, result3, "Shopify", "getProductsByShopifyCategoryId", null);
                    activity.runOnUiThread(new NullCallbackAction(resultCallback, 0));
                } else if (!((GraphCallResult.Success) result3).response.hasErrors || AppInitializer.isAccessDenied(result3)) {
                    AbstractResponse data = ((GraphCallResult.Success) result3).response.data;
                    if (data == null) {
                        ErrorReporter.report(query, result3, "Shopify", "getProductsByShopifyCategoryId", null);
                        // Unlike the UI-thread paths, this callback runs directly on the thread
                        // that invoked this function.
                        resultCallback.onResult(null, null, null, null);
                        return Unit.INSTANCE;
                    }
                    // Data is cast to QueryRoot and its node to Collection, so the query must
                    // request a collection node.
                    com.shopify.buy3.Storefront.Collection response = (com.shopify.buy3.Storefront.Collection) ((com.shopify.buy3.Storefront.QueryRoot) data).getNode();
                    // If the response or its getProducts() is null, NullCallbackAction runs on the UI thread
                    // and no error is logged.
                    if (response == null || response.getProducts() == null) {
                        activity.runOnUiThread(new NullCallbackAction(resultCallback, 0));
                    } else {
                        // CollectionLoadTask gets the earlier products, the collection and
                        // paginationArgs, and runs on the UI thread.
                        activity.runOnUiThread(new CollectionLoadTask(products, response, activity, categoryId, resultCallback, paginationArgs));
                    }
                } else {
                    ErrorReporter.report(query, result3, "Shopify", "getProductsByShopifyCategoryId", null);
                    // Also called directly on the invoking thread.
                    resultCallback.onResult(null, null, null, null);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets kind 1: state holds the ResultCallback, context the Activity, items the earlier
     * products and extra the PaginationArgs.
     */
    public CategoryProductsHandler(com.shopify.buy3.Storefront.QueryRootQuery query, ResultCallback state, Activity context, io.realm.RealmList items,
            String categoryId, PaginationArgs extra) {
        this.kind = 1;
        this.query = query;
        this.state = state;
        this.context = context;
        this.items = items;
        this.categoryId = categoryId;
        this.extra = extra;
    }

    /**
     * Sets kind 0: the state field holds the earlier GraphCallResult, items the array and extra the
     * DateTime.
     */
    public CategoryProductsHandler(GraphCallResult state, com.shopify.buy3.Storefront.QueryRootQuery query, StatusCallback context,
            com.shopify.buy3.Storefront.Customer[] items, String categoryId, DateTime extra) {
        this.kind = 0;
        this.state = state;
        this.query = query;
        this.context = context;
        this.items = items;
        this.categoryId = categoryId;
        this.extra = extra;
    }
}
