/*
 * One crash or warning event in the JSON form that NetworkCrashSender posts. Jackson writes each
 * private field under the name in its annotation, and the constructor sets all of them.
 */
package crash.report;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class CrashEvent {

    @JsonProperty("event_id")
    private String eventId;

    @JsonProperty("message")
    private String message;

    @JsonProperty("timestamp")
    private String timestamp;

    /**
     * The level string the caller passes, such as "fatal" from NetworkCrashSender.send.
     */
    @JsonProperty("level")
    private String level;

    /**
     * Keyed by context name (os, device, app), each mapping field names to values.
     */
    @JsonProperty("contexts")
    private Map<String, Map<String, Object>> contexts;

    /**
     * The exception chain and the debug metadata are written under the dotted keys
     * sentry.interfaces.Exception and sentry.interfaces.DebugMeta.
     */
    @JsonProperty("sentry.interfaces.Exception")
    private ExceptionChain exception;

    @JsonProperty("sentry.interfaces.DebugMeta")
    private DebugMeta debugMeta;

    public CrashEvent(final String eventId,
                  final String message,
                  final String timestamp,
                  final String level,
                  final Map<String, Map<String, Object>> contexts,
                  final ExceptionChain exception,
                  final DebugMeta debugMeta) {
        this.eventId = eventId;
        this.message = message;
        this.timestamp = timestamp;
        this.level = level;
        this.contexts = contexts;
        this.exception = exception;
        this.debugMeta = debugMeta;
    }
}
