// Stands in for Bugsnag's internal event data under its renamed name (an error-reporting service
// not reached here): message, context, severity and metadata sections.
package com.bugsnag.android;

import com.bugsnag.android.Severity;

import java.util.LinkedHashMap;
import java.util.Map;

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

    /** Sections of keys and values. */
    public static final class Metadata {
        public final Map<String, Map<String, Object>> store = new LinkedHashMap<>();

        public void addMetadata(String section, String key, Object value) {
            store.computeIfAbsent(section, name -> new LinkedHashMap<>()).put(key, value);
        }
    }
}
