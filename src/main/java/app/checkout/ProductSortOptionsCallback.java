/*
 * Loads the review sort options from the platform API and hands them to a ResultCallback as
 * TagItem entries, one per returned string. On failure, the callback gets the exception and the
 * HTTP status code along with false, so the caller can act on both.
 */
package app.checkout;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import model.TagItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * onFailure reports failure, onSuccess reports success, and the two progress hooks do nothing.
 */
public class ProductSortOptionsCallback implements ApiCallback {

    public final String productId;
    public final ResultCallback resultCallback;

    public ProductSortOptionsCallback(String productId, ResultCallback resultCallback) {
        this.productId = productId;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        // The empty string stands in for the request body in the report, since this call sends
        // none. productId is used as context.
        ErrorReporter.report("", e, "PlatformApi",
                "/api/integration/productReview/sortOptions",
                productId);
        this.resultCallback.onResult(false, e, statusCode);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        // A null or empty body still gives onResult(true) with an empty list. Otherwise each
        // element is cast to String and wrapped in a TagItem, keeping its order, so two strings
        // give two TagItems.
        List list = (List) result;
        ArrayList sortList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (String sort: (List<String>) list
                    ) {
                sortList.add(new TagItem(sort));
            }
        }
        this.resultCallback.onResult(true, sortList);
    }

    @Override
    public void onDownloadProgress(long l, long l1, boolean b) {

    }

    @Override
    public void onUploadProgress(long l, long l1, boolean b) {

    }
}
