package app.checkout2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.checkout.RequestErrorLogger;
import app.checkout.ResultCallback;

import org.json.JSONObject;

/**
 * Volley error listener for translation requests. Source 0 logs as "Weglot" and any other value as
 * "LangShop".
 */
public final class ErrorReporter implements Response.ErrorListener {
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
                JSONObject json = this.payload;
                String locale = this.locale;
                ResultCallback translationCallback = this.callback;
                RequestErrorLogger.log(json, error, "Weglot", locale, null);
                // Every failure calls the callback with false, so the caller sees the same result
                // for both providers.
                translationCallback.onResult(false);
                error.printStackTrace();
                break;
            }
            default: {
                JSONObject json = this.payload;
                String locale = this.locale;
                ResultCallback translationCallback = this.callback;
                RequestErrorLogger.log(json, error, "LangShop", locale, null);
                translationCallback.onResult(false);
                error.printStackTrace();
                break;
            }
        }
    }
}
