/*
 * Asks NotificationEndpointsApi for page 1 of notifications. It keeps each DTO in notifications
 * and one text row for it in the adapter, at the same position. A tap sends that notification's id
 * to readNotificationAsync, and a successful read reloads the list on the UI thread. Failed
 * answers and ApiExceptions leave the list as it is.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.checkout.NotificationCallback;
import app.checkout.NotificationReadCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.model.NotificationListPaginatedDto;
import io.swagger.client.model.NotificationOfflineDTO;

/**
 * The app's notifications from the backend, the unread ones marked with a dot. A tap marks one
 * read.
 */
public class CommonNotificationActivity extends BelritoBaseActivity {
    public ArrayAdapter<String> notificationAdapter;
    /**
     * Row i of notificationAdapter shows notifications.get(i). load() clears and refills both
     * together, and the tap handler relies on that order.
     */
    public final List<NotificationOfflineDTO> notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(notificationAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> read(notifications.get(position).getId()));
        setContentView(list);
        load();
    }

    /**
     * Builds a fresh endpoint object on the application's apiClient and puts a new random request
     * id header on it for each request.
     */
    private NotificationEndpointsApi api() {
        NotificationEndpointsApi api = new NotificationEndpointsApi(BelritoApplication.instance.apiClient);
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", UUID.randomUUID().toString());
        return api;
    }

    public void load() {
        try {
            api().getNotificationListAsync(1, new NotificationCallback((success, data) -> {
                if (!success) {
                    return;
                }
                // Both are cleared before the refill, so the reload after a read does not
                // duplicate rows and positions stay in step.
                notifications.clear();
                notificationAdapter.clear();
                for (NotificationOfflineDTO notification : ((NotificationListPaginatedDto) data[0]).getContent()) {
                    notifications.add(notification);
                    // A notification read as TRUE shows "Title\nBody"; false or null shows "•
                    // Title\nBody".
                    notificationAdapter.add((Boolean.TRUE.equals(notification.getRead()) ? "" : "\u2022 ") + notification.getTitle() + "\n" + notification.getBody());
                }
            }, 1));
        } catch (ApiException ignored) {
        }
    }

    /** Tells the backend the notification was read, then shows the list again. */
    public void read(String notificationId) {
        String requestId = UUID.randomUUID().toString();
        try {
            api().readNotificationAsync(notificationId, new NotificationReadCallback(null, notificationId, requestId) {
                @Override
                public void onSuccess(Object resData, int statusCode, java.util.Map map) {
                    // The reload runs on the UI thread, where the adapter may be changed, and the
                    // bullet of the read notification disappears.
                    runOnUiThread(() -> load());
                }
            });
        } catch (ApiException ignored) {
        }
    }
}
