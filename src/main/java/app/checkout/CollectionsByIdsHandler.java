/*
 * Handles the result of one Shopify collections-by-ids request in a batch of total requests that
 * share one AtomicInteger counter. A failed result, a response with hasErrors, or an exception
 * while reading the response is reported to ErrorReporter and counted once. When that count
 * reaches total, callback.onCategoryResult(true) is called. A clean success is posted to the main
 * looper as a CollectionAddRunnable, together with the shared counter, total, callback and
 * categories, and is not counted here.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import app.checkout2.CategoryCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CollectionsByIdsHandler implements kotlin.jvm.functions.Function1 {
    public final com.shopify.buy3.Storefront.QueryRootQuery query;

    /**
     * Shared by every handler of the batch. This class increments it only for results that did not
     * succeed.
     */
    public final AtomicInteger counter;

    /**
     * The number of requests in the batch. For example, with total 3 and two failures already
     * counted, a third failure makes the count 3 and fires onCategoryResult(true).
     */
    public final int total;

    public final CategoryCallback callback;

    /**
     * Passed through to CollectionAddRunnable for successful results. This class never touches it.
     */
    public final ArrayList categories;

    public CollectionsByIdsHandler(com.shopify.buy3.Storefront.QueryRootQuery query, AtomicInteger counter, int total, CategoryCallback callback, ArrayList categories) {
        this.query = query;
        this.counter = counter;
        this.total = total;
        this.callback = callback;
        this.categories = categories;
    }

    @Override
    public final Object invoke(final Object obj) {
        com.shopify.buy3.GraphCallResult apiResult = (com.shopify.buy3.GraphCallResult) obj;
        if (apiResult instanceof com.shopify.buy3.GraphCallResult.Success) {
            try {
                if (((com.shopify.buy3.GraphCallResult.Success) apiResult).response.hasErrors) {
                    ErrorReporter.report(query, apiResult, "Shopify", "getCollectionsByIds", null);
                    counter.getAndIncrement();
                    // The callback fires once every request of the batch has finished.
                    if (counter.get() == total) {
                        callback.onCategoryResult(true);
                    }
                } else {
                    // Successful results go to CollectionAddRunnable on the main thread together
                    // with the counter, so they are not counted here.
                    new Handler(Looper.getMainLooper()).post(new CollectionAddRunnable(apiResult, categories, counter, total, callback));
                }
            } catch (Exception e) {
                // An exception while reading the response is handled like an error response: it is
                // reported, counted, and can end the batch.
                ErrorReporter.report(query, apiResult, "Shopify", "getCollectionsByIds", null);
                counter.getAndIncrement();
                if (counter.get() == total) {
                    callback.onCategoryResult(true);
                }
            }
        } else {
            // A result that is not a Success is reported and counted the same way.
            ErrorReporter.report(query, apiResult, "Shopify", "getCollectionsByIds", null);
            counter.getAndIncrement();
            if (counter.get() == total) {
                callback.onCategoryResult(true);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
