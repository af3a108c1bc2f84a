// Stands in for the Bugsnag client's metadata state under its obfuscated name (an error-reporting
// service): sections of keys and values, kept in memory.
package com.bugsnag.android;

import java.util.HashMap;
import java.util.Map;

public final class MetadataState {
    public final Metadata metadata = new Metadata();

    public static final class Metadata {
        private final Map<String, Map<String, Object>> store = new HashMap<>();

        /** The section of that name, made when missing. */
        public synchronized Map<String, Object> getOrAddSection(String section) {
            return store.computeIfAbsent(section, name -> new HashMap<>());
        }
    }
}
