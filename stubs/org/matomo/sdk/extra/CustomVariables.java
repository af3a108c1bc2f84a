// Stands in for the Matomo Android SDK (not served by any registry): its CustomVariables, up to
// five name and value pairs by index, sent as JSON.
package org.matomo.sdk.extra;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomVariables {
    private final JSONObject variables = new JSONObject();

    /** Index 1 to 5; others are ignored. */
    public CustomVariables put(int index, String name, String value) {
        if (index >= 1 && index <= 5 && name != null) {
            try {
                variables.put(String.valueOf(index), new JSONArray().put(name).put(value == null ? "" : value));
            } catch (org.json.JSONException ignored) {
            }
        }
        return this;
    }

    /** {"1":["name","value"],...} */
    @Override
    public String toString() {
        return variables.toString();
    }
}
