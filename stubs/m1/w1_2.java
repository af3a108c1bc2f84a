// Stands in for the Bugsnag client's metadata state under its obfuscated name (an error-reporting
// service): sections of keys and values, kept in memory.
package m1;

import java.util.HashMap;
import java.util.Map;

public final class w1_2 {
    public final Metadata a = new Metadata();

    public static final class Metadata {
        private final Map<String, Map<String, Object>> sections = new HashMap<>();

        /** The section of that name, made when missing. */
        public synchronized Map<String, Object> f(String section) {
            return sections.computeIfAbsent(section, name -> new HashMap<>());
        }
    }
}
