// Stands in for Bugsnag's Metadata (an error-reporting service not reached here): sections of keys
// and values, kept in memory.
package com.bugsnag.android;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Metadata {
    public final Map<String, Map<String, Object>> store = new LinkedHashMap<>();

    /** The section of that name, made when missing. */
    public synchronized Map<String, Object> getOrAddSection(String section) {
        return store.computeIfAbsent(section, name -> new HashMap<>());
    }

    public void addMetadata(String section, String key, Object value) {
        store.computeIfAbsent(section, name -> new LinkedHashMap<>()).put(key, value);
    }
}
