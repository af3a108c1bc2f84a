package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.NotificationListPaginatedDto;

import java.util.Collections;

public class NotificationEndpointsApi {
    public ApiClient apiClient;

    public NotificationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * GET /api/notification/list?page=: a page of the app's notifications, each with whether it was read.
     */
    public void getNotificationListAsync(int page, ApiCallback<NotificationListPaginatedDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/api/notification/list", "GET", Collections.singletonMap("page", String.valueOf(page)), null),
                NotificationListPaginatedDto.class, callback);
    }

    /**
     * POST /api/notification/read/{notificationId}: marks a push notification read; no reply body.
     */
    public void readNotificationAsync(String notificationId, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/api/notification/read/" + notificationId, "POST", null, null), null, callback);
    }
}
