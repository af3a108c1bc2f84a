/*
 * Sends tracking events to Klaviyo's track API as GET requests. Each track method first checks
 * that the integration is active. It then builds a JSON event carrying the API token and
 * serializes payload objects through Gson into properties and customer_properties. The event is
 * Base64-encoded into the query string. One Volley RequestQueue is created lazily on the first
 * send and reused. A failure while building an event drops it without sending.
 */
package tracking.payload;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.belrito.BelritoApplication;

import org.json.JSONObject;

import model.AppConfig;

public class KlaviyoTracker {

    /**
     * Created by the first sendRequest and reused by every later one.
     */
    public static RequestQueue requestQueue;

    public static void trackAbandonedPushOpened() {
        if (!AppConfig.isKlaviyoActive()) {
            return;
        }
        // An event that could not be built is not sent.
        JSONObject event;
        try {
            event = createEvent("Abandoned Push Notification Opened");
            event.put("properties", toJson(new BasePayload()));
            event.put("customer_properties", toJson(new ProfilePayload()));
        } catch (Exception e) {
            return;
        }
        sendRequest(buildTrackUrl(event));
    }

    public static void trackCollectionViewed(String collectionId, String collectionTitle) {
        if (!AppConfig.isKlaviyoActive()) {
            return;
        }
        JSONObject event;
        try {
            event = createEvent("Collection Viewed");
            event.put("properties", toJson(new CollectionPayload(collectionId, collectionTitle)));
            event.put("customer_properties", toJson(new ProfilePayload()));
        } catch (Exception e) {
            return;
        }
        sendRequest(buildTrackUrl(event));
    }

    public static String encodeBase64(JSONObject event) {
        // On any failure this returns an empty string, so buildTrackUrl still produces a URL, with
        // an empty data parameter.
        try {
            // NO_WRAP keeps the encoded value on one line with no line breaks.
            return new String(Base64.encode(event.toString().getBytes(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildTrackUrl(JSONObject event) {
        // Uri.encode escapes the Base64 characters +, / and = so they survive in the query string.
        return "https://a.klaviyo.com/api/track?data=" + android.net.Uri.encode(encodeBase64(event));
    }

    public static JSONObject createEvent(String eventName) {
        JSONObject event = new JSONObject();
        // A failed put is swallowed, so the returned event may lack fields but is never null.
        try {
            event.put("service", "api");
            event.put("event", eventName);
            event.put("token", AppConfig.getIntegrationSetting("klaviyo", "klaviyoApiKey"));
        } catch (Exception e) {
        }
        return event;
    }

    /**
     * Returns null if Gson's output cannot be parsed; putting a null value removes the key, so the
     * event is then sent without that section.
     */
    public static JSONObject toJson(Object payload) {
        try {
            return new JSONObject(new Gson().toJson(payload));
        } catch (Exception e) {
            return null;

        }
    }

    public static void sendRequest(String url) {
        // The same success and error listener instances serve every request.
        StringRequest request = new StringRequest(Request.Method.GET, url, requestlisteners.SuccessListener.INSTANCE, requestlisteners.ErrorListener.INSTANCE);
        if (requestQueue == null) {
            requestQueue = com.belrito.base.util.OutsideAddress.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
