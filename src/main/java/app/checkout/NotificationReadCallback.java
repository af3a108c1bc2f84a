/*
 * Callback for the request that marks a notification as read. Only a failure has an effect: it is
 * reported with the notification ID. Success and progress calls are ignored.
 */
package app.checkout;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import java.util.Map;

public class NotificationReadCallback implements ApiCallback {

    public final String notificationId;
    public final String endpoint;

    public NotificationReadCallback(AppInitializer appInitializer, String notificationId, String endpoint) {
        this.notificationId = notificationId;
        this.endpoint = endpoint;
    }

    @Override
    public void onFailure(ApiException exc, int statusCode, Map map) {
        // The report's request field is "notificationId:" followed by the ID, tagged with the
        // Cartwise channel and the read path.
        ErrorReporter.report("notificationId:" + notificationId, exc, "Cartwise", "/api/notification/read/", endpoint);
    }

    @Override
    public void onSuccess(Object resData, int statusCode, Map map) {
        Void res = (Void) resData;
    }

    @Override
    public void onDownloadProgress(long bytes, long readLong, boolean flag) {

    }

    @Override
    public void onUploadProgress(long bytes, long readLong, boolean flag) {

    }
}
