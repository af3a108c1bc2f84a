package app.checkout2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.checkout.RequestErrorLogger;
import app.checkout.ResultCallback;

/**
 * Reads the translation project's settings: the source language, then every language it
 * translates to. The callback gets true and those codes, or false when the request failed.
 */
public class SettingsResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final ResultCallback callback;

    public SettingsResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject settings) {
        ArrayList<String> codes = new ArrayList<>();
        codes.add(settings.optString("language_from"));
        JSONArray languages = settings.optJSONArray("languages");
        for (int i = 0; languages != null && i < languages.length(); i++) {
            codes.add(languages.optJSONObject(i).optString("language_to"));
        }
        callback.onResult(true, codes);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RequestErrorLogger.log(null, error, "Weglot", null, "settings");
        callback.onResult(false);
    }
}
