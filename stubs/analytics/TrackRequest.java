// Stands in for the Matomo Android SDK (not served by any registry): its TrackMe, the parameters
// of one tracking request.
package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackRequest {
    public final Map<TrackParam, String> values = new LinkedHashMap<>();

    public TrackRequest() {
    }

    /** A copy of base, to which one request's own values are added. */
    public TrackRequest(TrackRequest base) {
        if (base != null) {
            values.putAll(base.values);
        }
    }

    /** Sets a value; null removes it. */
    public synchronized TrackRequest set(TrackParam param, String value) {
        if (value == null) {
            values.remove(param);
        } else {
            values.put(param, value);
        }
        return this;
    }

    public synchronized String get(TrackParam param) {
        return values.get(param);
    }

    /** The query text of the request, as "e_c=a&e_a=b". */
    @Override
    public synchronized String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<TrackParam, String> value : values.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(value.getKey().key).append('=').append(value.getValue());
        }
        return text.toString();
    }
}
