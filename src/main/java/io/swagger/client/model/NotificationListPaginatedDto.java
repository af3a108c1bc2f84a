package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the notification list: the notifications on it.
 */
public class NotificationListPaginatedDto {
    @SerializedName("content")
    private List<NotificationOfflineDTO> content;

    public List<NotificationOfflineDTO> getContent() {
        return content;
    }
}
