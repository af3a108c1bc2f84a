/*
 * Bundles, in final fields set once, the keys, the SessionInfo device details, the monitors with
 * their on/off flags, custom string pairs, the platform and a protocol number for one session
 * start.
 */
package model;

import java.util.List;
import java.util.Map;

/**
 * The body of a session start.
 */
public final class SessionRequest {
    public final String apiKey;
    public final String token;
    public final String publicKey;
    public final SessionInfo device;
    public final List<MonitorEntry> monitors;
    public final Map<String, String> custom;
    public final String platform;
    public final int protocol;

    /**
     * The monitors list and the custom map are stored as passed, not copied, so later changes by
     * the caller show through.
     */
    public SessionRequest(String apiKey, String token, String publicKey, SessionInfo device, List<MonitorEntry> monitors,
                          Map<String, String> custom, String platform, int protocol) {
        this.apiKey = apiKey;
        this.token = token;
        this.publicKey = publicKey;
        this.device = device;
        this.monitors = monitors;
        this.custom = custom;
        this.platform = platform;
        this.protocol = protocol;
    }

    /**
     * One monitor by type name and whether it is on; a list of these forms the request's monitors.
     */
    public static final class MonitorEntry {
        public final String type;
        public final boolean enabled;

        public MonitorEntry(String type, boolean enabled) {
            this.type = type;
            this.enabled = enabled;
        }
    }
}
