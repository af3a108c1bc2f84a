package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * Answer of one asynchronous backend call. ApiClient calls onSuccess or onFailure on OkHttp's
 * thread, with the HTTP status (0 when no reply came) and the reply headers.
 */
public interface ApiCallback<T> {
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * Download progress.
     */
    void onDownloadProgress(long bytesRead, long contentLength, boolean done);

    /**
     * Upload progress.
     */
    void onUploadProgress(long bytesWritten, long contentLength, boolean done);
}
