/*
 * Volley error listener for a translation request. It logs the failure with the request payload
 * and locale under a service label, reports false to the callback, then prints the stack trace.
 */
package app.checkout2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.checkout.RequestErrorLogger;
import app.checkout.ResultCallback;

import org.json.JSONObject;

public final class ErrorReporter implements Response.ErrorListener {
    /**
     * 0 selects the Weglot label, and any other value selects LangShop.
     */
    public final int source;
    public final JSONObject payload;
    public final String locale;
    public final ResultCallback callback;

    public ErrorReporter(JSONObject json, String locale, ResultCallback callback, int source) {
        this.source = source;
        this.payload = json;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (source) {
            case 0: {
                RequestErrorLogger.log(payload, error, "Weglot", locale, null);
                // The callback hears false only after the error has been logged.
                callback.onResult(false);
                error.printStackTrace();
                break;
            }
            default: {
                RequestErrorLogger.log(payload, error, "LangShop", locale, null);
                callback.onResult(false);
                error.printStackTrace();
                break;
            }
        }
    }
}
