// Stands in for Bugsnag's Client (an error-reporting service that is not reached here): one client
// whose metadata and notified events are kept in memory and logged.
package com.bugsnag.android;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Client {
    private static final Client client = new Client();
    public final MetadataState metadataState = new MetadataState();
    /** The events notified so far that their filter kept. */
    public final List<Event> events = new CopyOnWriteArrayList<>();

    public static Client getClient() {
        return client;
    }

    /**
     * Notifies an error: the filter fills in the event, which is kept unless it drops it. A filter
     * that throws is logged, and the event is kept as it stands.
     */
    public void notify(Throwable error, OnErrorCallback filter) {
        Event event = new Event(new EventInternal(error.getMessage()));
        boolean keep = true;
        try {
            keep = filter.onError(event);
        } catch (RuntimeException e) {
            Log.w("Bugsnag", "The error filter threw", e);
        }
        if (keep) {
            events.add(event);
            Log.w("Bugsnag", event.impl.severityReason.currentSeverity + " " + event.impl.context + " " + event.impl.metadata.store);
        }
    }
}
