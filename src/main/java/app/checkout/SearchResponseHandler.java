package app.checkout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Kinds 0 (Searchspring) and 2 (Boost Commerce) hand a search reply to the listener as true;
 * kinds 1 and 3 report a failed search and answer false.
 */
public final class SearchResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final ResponseListener listener;
    public final String url;
    public final int kind;

    public SearchResponseHandler(ResponseListener listener, String url, int kind) {
        this.listener = listener;
        this.url = url;
        this.kind = kind;
    }

    public SearchResponseHandler(String url, ResponseListener listener, int kind) {
        this(listener, url, kind);
    }

    @Override
    public void onResponse(JSONObject response) {
        listener.onResponse(true, response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorReporter.report(url, error, kind == 1 ? "Searchspring" : "BoostCommerce", "search", null);
        listener.onResponse(false);
    }
}
