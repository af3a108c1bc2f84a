/*
 * Handles the result of the customer access token request along four paths. A Success carrying
 * errors is reported and answered with false and the first error. A Success without data is
 * answered with false alone. A Success with data clears WebView cookies, stores the customer and
 * token, saves profile details, sends login tracking, and answers true with the token, customer
 * and expiry date. Any other result is reported as a Failure and answered with false and its
 * error.
 */
package app.checkout;

import android.text.TextUtils;
import android.webkit.CookieManager;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;

import org.matomo.sdk.extra.CustomVariables;

import app.checkout2.DbHelper;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AnalyticsHelper;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.Tracker;
import com.shopify.buy3.Storefront.Customer;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;

import model.AppConfig;
import model.TrackEvent;

import com.shopify.buy3.GraphCallResult;

import org.joda.time.DateTime;
import org.json.JSONObject;

import tracking.payload.AccountPayload;
import tracking.payload.KlaviyoTracker;
import tracking.payload.ProfilePayload;

/**
 * Applies a customer access token result. It stores the token, marks the app logged in, records
 * the login and reports back through listener.onResult.
 */
public final class LoginCallbackRunnable implements Runnable {
    public final GraphCallResult result;
    public final GraphCallResult tokenResult;
    public final QueryRootQuery query;
    public final StatusCallback listener;
    /**
     * customers works as an out slot: run writes the fetched customer into index 0 so that whoever
     * holds the array can read it afterwards.
     */
    public final Customer[] customers;
    public final String token;
    public final DateTime expiresAt;

    public LoginCallbackRunnable(GraphCallResult result, GraphCallResult tokenResult, QueryRootQuery query, StatusCallback listener, Customer[] customers, String token, DateTime expiresAt) {
        this.result = result;
        this.tokenResult = tokenResult;
        this.query = query;
        this.listener = listener;
        this.customers = customers;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    @Override
    public final void run() {
        GraphCallResult apiResult = this.result;
        QueryRoot queryRoot;
        JSONObject trackEvent;
        JSONObject loginEvent = null;
        // Any result that is not a GraphCallResult.Success goes to the else branch and is cast to
        // GraphCallResult.Failure, so a third kind would fail that cast.
        if (apiResult instanceof GraphCallResult.Success) {
            // API errors arrive inside a Success, so hasErrors is checked before data, and only
            // the first error reaches the listener.
            if (((GraphCallResult.Success) apiResult).response.hasErrors) {
                ErrorReporter.report(query, apiResult, "Shopify", "getCustomerAccessTokenCreate", null);
                listener.onResult(false, ((GraphCallResult.Success) apiResult).response.errors.get(0));
            } else {
                // With no data the caller is answered with false.
                if (((GraphCallResult.Success) apiResult).response.data == null) {
                    listener.onResult(false);
                    return;
                } else {
                    queryRoot = (QueryRoot) ((GraphCallResult.Success) apiResult).response.data;
                }
                if (queryRoot != null) {
                    // With a null callback, every WebView cookie is cleared without waiting for
                    // completion, before the new login is stored.
                    CookieManager.getInstance().removeAllCookies(null);
                    customers[0] = queryRoot.getCustomer();
                    Customer customer = queryRoot.getCustomer();


                    // The token is kept both in the database with its expiry and in preferences
                    // under "shopifyToken". expiresAt must not be null here or toDate() throws.
                    DbHelper.saveAccessToken(io.realm.Realm.getDefaultInstance(), token, expiresAt.toDate());

                    BelritoApplication.sharedInstance.preferences.edit().putString("shopifyToken", token).apply();
                    BelritoApplication.sharedInstance.setLoggedIn(true);

                    if (customer != null) {
                        // Null first or last names and a null or empty email become empty strings;
                        // the phone is passed as it is.
                        AppHelper.saveCustomerInfo(customer.getId().id, customer.getFirstName() != null ? customer.getFirstName() : "", customer.getLastName() != null ? customer.getLastName() : "", TextUtils.isEmpty(customer.getEmail()) ? "" : customer.getEmail(), customer.getPhone());
                    }

                    AnalyticsHelper.getInstance();
                    Tracker tracker = Tracker.getInstance();
                    Tracker variablesTracker = Tracker.getInstance();
                    // An empty CustomVariables set is attached to the tracker and also copied, as
                    // text, into a new TrackMe stored as the tracker's pendingRequest.
                    CustomVariables variables = new CustomVariables();
                    variablesTracker.setCustomVariables(variables);
                    TrackMe request = new TrackMe();
                    request.set(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES, variables.toString());
                    variablesTracker.pendingRequest = request;
                    // The tracker's own event object is filled in place as a LOGIN event in the
                    // APPLICATION category for ANDROID with no label, then tracked.
                    TrackEvent event = tracker.event;
                    event.action = TrackEvent.Action.LOGIN.toString();
                    event.category = TrackEvent.Category.APPLICATION.toString();
                    event.platform = "ANDROID";
                    event.label = null;
                    tracker.track(event);

                    // With the integration enabled, two requests go out. The first is a "Log Into
                    // Account" event with account and profile payloads. The second is an identify
                    // request whose profile JSON carries the configured API key and is base64- and
                    // then URI-encoded into the data parameter.
                    if (AppConfig.isKlaviyoEnabled()) {
                        try {
                            trackEvent = KlaviyoTracker.createEvent("Log Into Account");
                            trackEvent.put("properties", KlaviyoTracker.toJson(new AccountPayload()));
                            trackEvent.put("customer_properties", KlaviyoTracker.toJson(new ProfilePayload()));
                            loginEvent = trackEvent;
                        } catch (Exception e) {
                        }
                        KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(loginEvent));
                        trackEvent = new JSONObject();
                        try {
                            trackEvent.put("token", AppConfig.getIntegrationSetting("klaviyo", "klaviyoApiKey"));
                            trackEvent.put("properties", KlaviyoTracker.toJson(new ProfilePayload()));
                        } catch (Exception e2) {
                        }
                        KlaviyoTracker.sendRequest("https://a.klaviyo.com/api/identify?data=" + android.net.Uri.encode(KlaviyoTracker.encodeBase64(trackEvent)));
                    }
                    // onResult(true, ...) comes last, after the token, the logged-in flag and
                    // the tracking calls, so listeners see a fully stored login.
                    listener.onResult(true, token, customer, expiresAt.toDate());
                }
            }
        } else {
            ErrorReporter.report(query, apiResult, "Shopify", "getCustomerAccessTokenCreate", null);
            // The Failure's error object is the only reply value.
            listener.onResult(false, ((GraphCallResult.Failure) apiResult).error);
        }
    }
}
