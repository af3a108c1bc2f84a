/*
 * Handles the reply to a notification-delivered API call by reporting and logging only; nothing
 * goes back to the caller. A failure goes to ErrorReporter with the API object, the endpoint path
 * and the notification id. The response body, headers and status are then logged under the
 * notificationPost tag.
 */
package app.checkout;

import android.util.Log;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.NotificationEndpointsApi;

import java.util.Map;

public class NotificationDeliveredCallback implements ApiCallback {
    public final NotificationEndpointsApi api;
    public final String notificationId;

    public NotificationDeliveredCallback(NotificationEndpointsApi api, String notificationId) {
        this.api = api;
        this.notificationId = notificationId;
    }

    @Override
    public void onFailure(ApiException exception, int statusCode, Map responseHeaders) {
        ErrorReporter.report(api, exception, "Cartnest", "/api/notification/delivered/", notificationId);
        Log.i("notificationPost", exception.responseBody + " - " + responseHeaders + " - " + statusCode);
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        // Only null can pass the cast to Void, so the logged text is success followed by null.
        Log.i("notificationPost", "success" + (Void) result + " - " + statusCode);
    }

    @Override
    public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }
}
