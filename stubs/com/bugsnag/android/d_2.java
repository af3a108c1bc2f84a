// Stands in for Bugsnag's Event under its obfuscated name (an error-reporting service not reached
// here): the event's data, which error filters fill in.
package com.bugsnag.android;

import android.util.Log;

import errors.EventData;

public final class d_2 {
    public final EventData a;

    public d_2(EventData data) {
        this.a = data;
    }

    /** A property that was set to null is only logged. */
    public void a(String property) {
        Log.w("Bugsnag", "Invalid null value supplied to event." + property);
    }
}
