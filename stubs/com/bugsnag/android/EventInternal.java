// Stands in for Bugsnag's EventInternal, an event's data (an error-reporting service not reached
// here): message, context, severity and metadata sections.
package com.bugsnag.android;

public final class EventInternal {
    public final String message;
    public String context;
    public final SeverityReason severityReason = new SeverityReason();
    public final Metadata metadata = new Metadata();

    public EventInternal(String message) {
        this.message = message;
    }

    public static final class SeverityReason {
        public Severity currentSeverity = Severity.ERROR;
    }
}
