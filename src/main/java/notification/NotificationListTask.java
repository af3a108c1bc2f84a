package notification;

import app.checkout.ResponseListener;
import io.swagger.client.model.NotificationListPaginatedDto;

/** Hands a page of notifications and its number to the listener on the thread that runs it. */
public final class NotificationListTask implements Runnable {
    public final NotificationListPaginatedDto notifications;
    public final ResponseListener listener;
    public final int page;

    public NotificationListTask(NotificationListPaginatedDto notifications, ResponseListener listener, int page) {
        this.notifications = notifications;
        this.listener = listener;
        this.page = page;
    }

    @Override
    public void run() {
        listener.onResponse(true, notifications, page);
    }
}
