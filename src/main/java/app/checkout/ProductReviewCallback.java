/*
 * Adapts the platform API callback for creating a product review to a ResultCallback. On failure,
 * the review request and productId are reported to ErrorReporter, and the callback gets
 * onResult(false). On success, the callback gets onResult(true) and the response body is never
 * read. Progress updates are ignored.
 */
package app.checkout;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.CreateProductReviewRequest;

import java.util.Map;

public class ProductReviewCallback implements ApiCallback {

    public final CreateProductReviewRequest productReview;
    public final String productId;
    public final ResultCallback callback;

    public ProductReviewCallback(CreateProductReviewRequest productReview, String productId, ResultCallback callback) {
        this.productReview = productReview;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        ErrorReporter.report(this.productReview,
                e,
                "PlatformApi",
                "/api/integration/productReview",
                productId);
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        // The body is cast to Void and not used, so success depends only on onSuccess being
        // called.
        Void reviewPerModel = (Void) result;

        this.callback.onResult(true);
    }

    @Override
    public void onDownloadProgress(long l, long l1, boolean b) {

    }

    @Override
    public void onUploadProgress(long l, long l1, boolean b) {

    }
}
