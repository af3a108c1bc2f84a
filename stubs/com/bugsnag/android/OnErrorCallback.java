// Stands in for Bugsnag's OnErrorCallback (an error-reporting service not reached here): it fills
// in an event before it is sent, and false drops it.
package com.bugsnag.android;

public interface OnErrorCallback {
    boolean onError(Event event);
}
