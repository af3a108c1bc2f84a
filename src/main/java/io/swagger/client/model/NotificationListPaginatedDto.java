package io.swagger.client.model;

/**
 * One page of the notification list. No member of it is read in this program yet.
 */
public class NotificationListPaginatedDto {
}
