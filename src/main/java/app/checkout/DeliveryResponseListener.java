/*
 * Handles a Volley JSON response in one of two ways, chosen by `mode`. Mode 0 expects a
 * `deliveryOptions` array, parses it with Gson into a list and passes that list on with success.
 * Any other mode passes the whole JSONObject on as a success.
 */
package app.checkout;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public final class DeliveryResponseListener implements Response.Listener {
    /**
     * 0 selects delivery-options parsing. Any other value forwards the raw response.
     */
    public final int mode;
    public final ResultCallback callback;

    @Override
    public final void onResponse(final Object respObj) {

        switch (mode) {
            case 0: {
                final ResultCallback callback = this.callback;
                final JSONObject response = (JSONObject) respObj;
                try {
                    if (response.has("deliveryOptions")) {
                        // The token's getType() gives Gson the full generic list type, so the
                        // array elements are built as typed objects.
                        Type type = new DeliveryOptionListToken().getType();
                        List deliveryOptions = (List) new Gson().fromJson(response.get("deliveryOptions").toString(), type);
                        callback.onResult(true, deliveryOptions);
                    } else {
                        // A response without the key is reported with an empty request string, and
                        // the callback gets false with no arguments.
                        ErrorReporter.report("", response, "Shopify", "getDeliveryOptions", null);
                        callback.onResult(false);
                    }
                } catch (Exception e) {
                    // Errors raised by JSONObject.get or by Gson parsing end here and also give
                    // false with no arguments.
                    ErrorReporter.report("", e, "Shopify", "getDeliveryOptions", null);
                    callback.onResult(false);
                }
                return;
            }
            default: {
                final ResultCallback callback = this.callback;
                final JSONObject response = (JSONObject) respObj;
                // In this mode success is always true and the response is the single argument,
                // whatever it contains.
                callback.onResult(true, response);
                Log.i("suc", "s");
                return;
            }
        }
    }

    public DeliveryResponseListener(ResultCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }
}
