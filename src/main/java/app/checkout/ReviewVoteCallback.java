/*
 * Adapts an ApiCallback for a review vote to a ResultCallback that receives only a success flag,
 * and the response body is not read.
 */
package app.checkout;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.VoteReviewRequest;

import java.util.Map;

public class ReviewVoteCallback implements ApiCallback {
    public final ResultCallback listener;
    public final String requestId;
    public final VoteReviewRequest request;

    public ReviewVoteCallback(VoteReviewRequest request, String requestId, ResultCallback listener) {
        this.request = request;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onFailure(ApiException apiException, int statusCode, Map map) {
        // The request object itself, not a built message, is passed to ErrorReporter.report
        // together with the endpoint path and requestId before the listener is told false.
        ErrorReporter.report(this.request, apiException, "Storely", "/api/integration/productReviewVoteUp", this.requestId);
        this.listener.onResult(false);
    }

    @Override
    public void onDownloadProgress(long bytes, long total, boolean done) {
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map map) {
        // Any call that reaches onSuccess counts as success, whatever the result object or status
        // code.
        this.listener.onResult(true);
    }

    @Override
    public void onUploadProgress(long bytes, long total, boolean done) {
    }
}
