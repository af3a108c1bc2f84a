// Stands in for the Matomo Android SDK (not served by any registry): its QueryParams, the
// parameters of one tracking request, by their URL names.
package org.matomo.sdk;

public enum QueryParams {
    URL_PATH("url"),
    ACTION_NAME("action_name"),
    EVENT_CATEGORY("e_c"),
    EVENT_ACTION("e_a"),
    EVENT_NAME("e_n"),
    EVENT_VALUE("e_v"),
    DOWNLOAD("download"),
    VISIT_SCOPE_CUSTOM_VARIABLES("_cvar");

    public final String key;

    QueryParams(String key) {
        this.key = key;
    }
}
