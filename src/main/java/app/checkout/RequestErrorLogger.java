package app.checkout;

import org.json.JSONObject;

/** Reports a failed translation request (Weglot, LangShop) through ErrorReporter. */
public final class RequestErrorLogger {
    private RequestErrorLogger() {
    }

    public static void log(JSONObject request, Exception error, String channel, String endpoint, String requestId) {
        ErrorReporter.report(request, error, channel, endpoint, requestId);
    }
}
