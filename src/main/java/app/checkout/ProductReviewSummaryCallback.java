/*
 * Turns the platform API's review summary for a product into a ProductMetafields with an average
 * rating and a review count, and passes it to a ResultCallback. On failure, the Shopify product id
 * is reported as the request with productId as context, and the callback gets onResult(false). On
 * success, the callback always gets onResult(true, metafields), even when the body is null.
 */
package app.checkout;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewSummaryDto;

import model.ProductMetafields;

import java.util.Map;

public class ProductReviewSummaryCallback implements ApiCallback {
    public final String shopifyProductId;
    public final String productId;
    public final ResultCallback callback;

    public ProductReviewSummaryCallback(String shopifyProductId, String productId, ResultCallback callback) {
        this.shopifyProductId = shopifyProductId;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        ErrorReporter.report(
                "shopifyProductId:" + shopifyProductId,
                e,
                "PlatformApi",
                "/api/integration/productReviewSummary",
                productId);
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        ProductReviewSummaryDto perModel = (ProductReviewSummaryDto) result;

        // These zero defaults are what the caller receives when the body is null, so it never gets
        // a null ProductMetafields.
        ProductMetafields metafields = new ProductMetafields();
        metafields.averageRating = 0f;
        metafields.reviewCount = 0l;

        if (perModel != null) {
            // A present body replaces the defaults. For example, average 4.5 with a null count
            // gives averageRating 4.5 and reviewCount 0.
            metafields = new ProductMetafields();
            metafields.averageRating = perModel.getAverageRating() != null ? perModel.getAverageRating() : 0f;
            // A null average or count falls back to 0.
            metafields.reviewCount = perModel.getReviewCount() != null ? perModel.getReviewCount() : 0L;
        }

        this.callback.onResult(true, metafields);
     }

    @Override
    public void onDownloadProgress(long l, long l1, boolean b) {

    }

    @Override
    public void onUploadProgress(long l, long l1, boolean b) {

    }
}
