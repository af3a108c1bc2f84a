package com.belrito.base.util;

/**
 * Reports what a push notification opened: a product, a category, or only its text (the
 * notification id).
 */
public final class EventTracker {
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /** type is "PRODUCT", "CATEGORY" or "TEXT". */
    public void track(String id, String type) {
        Tracker tracker = Tracker.getInstance();
        tracker.event.reset();
        tracker.event.category = "NOTIFICATION";
        tracker.event.action = "OPEN_" + type;
        tracker.event.platform = "ANDROID";
        tracker.event.label = id;
        tracker.trackEvent(tracker.event);
    }
}
