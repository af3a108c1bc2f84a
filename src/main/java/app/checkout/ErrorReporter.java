package app.checkout;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.swagger.client.ApiException;
import com.shopify.buy3.GraphCallResult;

/**
 * Reports a failed request to the error reporting service, with ErrorReportCallback filling in its
 * details, and to the log: the channel (Shopify, AppBackend, ...), the endpoint, what
 * was sent, what came back and the request id. logApiError and logShopifyError are the same report
 * under the names some callers use.
 */
public final class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Object request, Object response, String channel, String endpoint, String requestId) {
        StringBuilder text = new StringBuilder(endpoint).append(' ').append(describe(response))
                .append("\nChannel: ").append(channel)
                .append("\nEndpoint: ").append(endpoint)
                .append("\nRequest: ").append(request);
        if (!TextUtils.isEmpty(requestId)) {
            text.append("\nRequestID: ").append(requestId);
        }
        Log.w(TAG, text.toString());
        com.bugsnag.android.Client.getClient().notify(new Exception(describe(response)),
                new ErrorReportCallback(endpoint, describe(response), channel, request, new Gson(), describe(response), requestId));
    }

    public static void logApiError(Object request, Object response, String channel, String endpoint, String requestId) {
        report(request, response, channel, endpoint, requestId);
    }

    public static void logShopifyError(Object request, Object response, String channel, String endpoint, String requestId) {
        report(request, response, channel, endpoint, requestId);
    }

    /** What went wrong: the GraphQL errors, the failure, or the backend's status and body. */
    static String describe(Object response) {
        if (response instanceof GraphCallResult.Success) {
            GraphCallResult.Success result = (GraphCallResult.Success) response;
            return result.response.hasErrors ? "GraphQL errors " + result.response.errors : "reply " + result.response.data;
        }
        if (response instanceof GraphCallResult.Failure) {
            return String.valueOf(((GraphCallResult.Failure) response).error);
        }
        if (response instanceof ApiException) {
            ApiException exception = (ApiException) response;
            return "HTTP " + exception.code + " " + exception.getMessage() + (exception.responseBody == null ? "" : " " + exception.responseBody);
        }
        return String.valueOf(response);
    }
}
