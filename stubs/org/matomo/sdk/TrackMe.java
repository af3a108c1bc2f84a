// Stands in for the Matomo Android SDK (not served by any registry): its TrackMe, the parameters
// of one tracking request.
package org.matomo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackMe {
    public final Map<QueryParams, String> values = new LinkedHashMap<>();

    public TrackMe() {
    }

    /** A copy of base, to which one request's own values are added. */
    public TrackMe(TrackMe base) {
        if (base != null) {
            values.putAll(base.values);
        }
    }

    /** Sets a value; null removes it. */
    public synchronized TrackMe set(QueryParams param, String value) {
        if (value == null) {
            values.remove(param);
        } else {
            values.put(param, value);
        }
        return this;
    }

    public synchronized String get(QueryParams param) {
        return values.get(param);
    }

    /** The query text of the request, as "e_c=a&e_a=b". */
    @Override
    public synchronized String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<QueryParams, String> value : values.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(value.getKey().key).append('=').append(value.getValue());
        }
        return text.toString();
    }
}
