package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;

public class NotificationEndpointsApi {
    public ApiClient a;

    public NotificationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * POST /api/notification/read/{notificationId}: marks a push notification read; no reply body.
     */
    public void d(String notificationId, ApiCallback<Void> callback) throws ApiException {
        a.executeAsync(a.buildCall("/api/notification/read/" + notificationId, "POST", null, null), null, callback);
    }
}
