// Stands in for Bugsnag's internal event data under its renamed name (an error-reporting service
// not reached here): message, context, severity and metadata sections.
package errors;

import com.bugsnag.android.Severity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventData {
    public final String message;
    public String context;
    public final SeverityInfo severityInfo = new SeverityInfo();
    public final Metadata metadata = new Metadata();

    public EventData(String message) {
        this.message = message;
    }

    public static final class SeverityInfo {
        public Severity severity = Severity.ERROR;
    }

    /** Sections of keys and values. */
    public static final class Metadata {
        public final Map<String, Map<String, Object>> sections = new LinkedHashMap<>();

        public void add(String section, String key, Object value) {
            sections.computeIfAbsent(section, name -> new LinkedHashMap<>()).put(key, value);
        }
    }
}
