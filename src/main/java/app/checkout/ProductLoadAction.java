/*
 * Receives a Shopify product query result and moves all follow-up work onto the activity's UI
 * thread. A successful result is handed to MultiTaskRunnable together with the product list,
 * pagination arguments and listener. So is an errored result that AppInitializer.isAccessDenied
 * accepts. Any other outcome is reported under getAllShopifyProducts, and the listener gets a
 * NullCallbackTask instead.
 */
package app.checkout;

import android.app.Activity;

import com.shopify.buy3.GraphCallResult;

public final class ProductLoadAction implements kotlin.jvm.functions.Function1 {
    public final com.shopify.buy3.Storefront.QueryRootQuery query;
    public final Activity activity;
    public final app.checkout2.ResultCallback listener;
    public final io.realm.RealmList products;
    public final model.PaginationArgs paginationArgs;

    @Override
    public final Object invoke(final Object respObj) {
        final GraphCallResult response = (GraphCallResult) respObj;

        if (response instanceof GraphCallResult.Success) {
            // A response with errors still goes to MultiTaskRunnable when
            // AppInitializer.isAccessDenied accepts it. That case is not reported.
            if (!((GraphCallResult.Success) response).response.hasErrors || AppInitializer.isAccessDenied(response)) {
                // The shared products list and paginationArgs are passed through unchanged, so
                // MultiTaskRunnable works on the caller's objects.
                Runnable act = new app.util.MultiTaskRunnable(products, response, activity, paginationArgs, listener);
                activity.runOnUiThread(act);
            } else {
                // Query errors and a non-success response both end in NullCallbackTask and are
                // reported under getAllShopifyProducts.
                ErrorReporter.report(query, response, "Shopify", "getAllShopifyProducts", null);
                // The second argument is 0 here and 1 for a failed call; that number is the only
                // difference between the two error paths.
                Runnable act = new app.checkout.NullCallbackTask(listener, 0);
                activity.runOnUiThread(act);
            }
        } else {
            ErrorReporter.report(query, response, "Shopify", "getAllShopifyProducts", null);
            // Non-success results also go through runOnUiThread, so the listener always hears back
            // on the UI thread.
            Runnable act = new NullCallbackTask(listener, 1);
            activity.runOnUiThread(act);
        }

        return kotlin.Unit.INSTANCE;
    }

    public ProductLoadAction(com.shopify.buy3.Storefront.QueryRootQuery query, Activity activity, app.checkout2.ResultCallback resultCallback, io.realm.RealmList products, model.PaginationArgs paginationArgs) {
        this.query = query;
        this.activity = activity;
        this.listener = resultCallback;
        this.products = products;
        this.paginationArgs = paginationArgs;
    }
}
