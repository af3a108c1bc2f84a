/*
 * Volley's JsonObjectRequest with nothing added. The constructor forwards the method, URL, body
 * and both listeners unchanged.
 */
package app.checkout2;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** A translation service request: JSON sent, JSON answered. */
public class TranslationRequest extends JsonObjectRequest {
    public TranslationRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
