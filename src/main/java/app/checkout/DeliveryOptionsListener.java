/*
 * Receives the Volley error for the delivery-options request and passes the outcome to a
 * ResultCallback. An error is reported through ErrorReporter and answered with false. A response
 * is passed on as a JSONObject together with true.
 */
package app.checkout;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class DeliveryOptionsListener implements Response.ErrorListener, Response.Listener {
    public final ResultCallback listener;

    @Override
    public void onErrorResponse(VolleyError error) {
        ResultCallback callback = this.listener;
        String errorMessage = "";
        // The error is reported with an empty message before the listener hears false.
        ErrorReporter.report(errorMessage, error, "Shopify", "getDeliveryOptions", null);
        callback.onResult(false);
    }

    @Override
    public void onResponse(Object response) {
        this.listener.onResult(true, (JSONObject) response);
        Log.i("suc", "s");
    }

    public DeliveryOptionsListener(ResultCallback listener, int kind) {
        this.listener = listener;
    }
}
