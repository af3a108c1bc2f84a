/*
 * Adapts an ApiCallback for a paginated review request to a ResultCallback. A failure is passed to
 * ErrorReporter.report with a message built from the product id, page and sort key, and is then
 * reported as false. A success is forwarded with true only when the parsed wrapper is non-null.
 */
package app.checkout;

import android.support.v4.media.StringBuilders;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewResponseWrapper;

import java.util.Map;

public class ProductReviewPageCallback implements ApiCallback {
    public final ResultCallback callback;
    public final String requestId;
    public final int page;
    public final String shopifyProductId;
    public final model.TagItem sortKey;

    public ProductReviewPageCallback(String shopifyProductId, int page, model.TagItem sortKey, String requestId, ResultCallback callback) {
        this.shopifyProductId = shopifyProductId;
        this.page = page;
        this.sortKey = sortKey;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException apiException, int statusCode, Map map) {
        // Example: product "p1" and page 2 give a message starting "shopifyProductId:p1,
        // page2,sortKey", followed by the sort key's toString, or "null" when it is unset.
        StringBuilder message = StringBuilders.startingWith("shopifyProductId:");
        message.append(this.shopifyProductId);
        message.append(", page");
        message.append(this.page);
        message.append(",sortKey");
        message.append((Object) this.sortKey);
        ErrorReporter.report(message.toString(), apiException, "Storely", "/api/integration/productReviewPaginated", this.requestId);
        // onResult gets no result values here or on a null body, so a receiver must not index into
        // results when success is false.
        this.callback.onResult(false);
    }

    @Override
    public void onDownloadProgress(long bytes, long total, boolean done) {
    }

    @Override
    public void onSuccess(Object obj, int statusCode, Map map) {
        ProductReviewResponseWrapper productReviewResponseWrapper = (ProductReviewResponseWrapper) obj;
        if (productReviewResponseWrapper != null) {
            this.callback.onResult(true, productReviewResponseWrapper);
        } else {
            this.callback.onResult(false);
        }
    }

    @Override
    public void onUploadProgress(long bytes, long total, boolean done) {
    }
}
