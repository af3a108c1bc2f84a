// Stands in for Bugsnag's Event (an error-reporting service not reached here): the event's data,
// which error callbacks fill in.
package com.bugsnag.android;

import android.util.Log;

public final class Event {
    public final EventInternal impl;

    public Event(EventInternal data) {
        this.impl = data;
    }

    /** A property that was set to null is only logged. */
    public void logNull(String property) {
        Log.w("Bugsnag", "Invalid null value supplied to event." + property);
    }
}
