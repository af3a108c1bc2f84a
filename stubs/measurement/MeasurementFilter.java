package measurement;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the analytics connector's internal filter, which the library keeps private: the
 * origins that may log through the bridge and the names and keys that they may not use.
 */
public final class MeasurementFilter {
    public static final Set<String> allowedOrigins =
            new HashSet<>(Arrays.asList("fcm", "fdl", "fiam", "frc", "clx"));
    /** Events that only the measurement SDK logs itself. */
    public static final Set<String> blockedEventNames =
            new HashSet<>(Arrays.asList("_f", "_v", "_s", "_e"));
    /** Parameters that only the measurement SDK sets itself. */
    public static final List<String> blockedParamKeys = Arrays.asList("_o", "_pn", "_pc");
    /** User properties that only the measurement SDK sets itself. */
    public static final Set<String> blockedUserProperties =
            new HashSet<>(Arrays.asList("_fot", "_fi", "_sid", "_sno"));
    public static final List<String> blockedUserPropertyPatterns = Arrays.asList("firebase_.*", "google_.*", "ga_.*");

    private MeasurementFilter() {
    }

    public static boolean isOriginAllowed(String origin) {
        return allowedOrigins.contains(origin);
    }
}
