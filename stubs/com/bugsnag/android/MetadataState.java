// Stands in for the Bugsnag client's MetadataState (an error-reporting service): its metadata.
package com.bugsnag.android;

public final class MetadataState {
    public final Metadata metadata = new Metadata();
}
