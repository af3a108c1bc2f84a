/*
 * Receives a page of the notification list from the API and passes it to a ResponseListener on the
 * main looper. Success posts a NotificationListTask with the result and page number, and failure
 * reports false.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.NotificationListPaginatedDto;

import java.util.List;
import java.util.Map;

import notification.NotificationListTask;

public class NotificationCallback implements ApiCallback<NotificationListPaginatedDto> {

    /**
     * The page number this request asked for, handed unchanged to NotificationListTask.
     */
    public final int page;
    public final ResponseListener listener;

    public NotificationCallback(ResponseListener listener, int page) {
        this.listener = listener;
        this.page = page;
    }

    /** A failure reaches the listener as false, on the main thread too. */
    @Override
    public void onFailure(ApiException exc, int responseCode, Map<String, List<String>> headers) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(false));
    }

    @Override
    public void onSuccess(NotificationListPaginatedDto result, int statusCode, Map<String, List<String>> headers) {
        new Handler(Looper.getMainLooper()).post(new NotificationListTask(result, this.listener, this.page));

    }

    /**
     * Progress callbacks are not used and do nothing.
     */
    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }
}
