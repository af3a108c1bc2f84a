/*
 * Each create() gives a fresh, empty name-to-value map; build() returns that same live map, not a
 * copy.
 */
package params;

import android.util.ArrayMap;

import java.util.Map;

/** Collects a screen's arguments by name. */
public final class ParamsBuilder {
    public final Map<String, Object> params = new ArrayMap<>();

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public Map<String, Object> build() {
        return params;
    }
}
