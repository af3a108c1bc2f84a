package com.belrito.base.util;

import android.app.Activity;
import android.os.Bundle;

import com.belrito.BelritoApplication;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.extra.CustomVariables;
import model.AppConfig;
import model.ScreenData;
import model.TrackEvent;

/**
 * The app's analytics: screens, events and checkouts go to the shop's Matomo-style tracker, to
 * Firebase when the shop turned analytics on, and to Facebook app events when AnalyticsHelper set
 * them up. event and screenData are reused: callers fill them and hand them back.
 */
public final class Tracker {
    public enum ScreenType {
        HOME, PRODUCT_DETAIL, PRODUCT_LIST, BASKET, CHECKOUT
    }

    /** Facebook app events of the shop's Facebook app. */
    public static final class FacebookLogger {
        public final AppEventsLogger logger;

        public FacebookLogger(AppEventsLogger logger) {
            this.logger = logger;
        }
    }

    private static Tracker instance;

    public final TrackEvent event = new TrackEvent();
    public ScreenData screenData = new ScreenData();
    public final FirebaseAnalytics analytics;
    public boolean facebookEnabled;
    public FacebookLogger facebookLogger;
    /** The tracker requests go through */
    public final org.matomo.sdk.Tracker matomoTracker;
    /** What every request carries */
    public final TrackMe baseRequest = new TrackMe();
    /** Values that go out with the next event, as the visit's custom variables after a login. */
    public TrackMe pendingRequest;

    private Tracker() {
        BelritoApplication app = BelritoApplication.instance;
        analytics = FirebaseAnalytics.getInstance(app);
        matomoTracker = new org.matomo.sdk.Tracker(app);
        baseRequest.set(QueryParams.URL_PATH, "http://" + app.getPackageName());
    }

    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    private synchronized TrackMe request() {
        TrackMe request = new TrackMe(baseRequest);
        if (pendingRequest != null) {
            request.values.putAll(pendingRequest.values);
            pendingRequest = null;
        }
        return request;
    }

    private void sendEvent(String category, String action, String name, Double value) {
        TrackMe request = request().set(QueryParams.EVENT_CATEGORY, category).set(QueryParams.EVENT_ACTION, action)
                .set(QueryParams.EVENT_NAME, name).set(QueryParams.EVENT_VALUE, value == null ? null : String.valueOf(value));
        matomoTracker.track(request);
    }

    private void logFirebase(String name, Bundle params) {
        if (AppConfig.isAnalyticsEnabled()) {
            analytics.logEvent(name, params);
        }
    }

    /** An app event by name, such as the use of cached data ("initialData"). */
    public void track(String action) {
        sendEvent(TrackEvent.Category.APPLICATION.toString(), action, null, null);
    }

    public void track(TrackEvent trackEvent) {
        trackEvent(trackEvent);
    }

    public void trackEvent(TrackEvent trackEvent) {
        sendEvent(trackEvent.category, trackEvent.action, trackEvent.label, null);
        if (trackEvent.action != null) {
            Bundle params = new Bundle();
            params.putString("category", trackEvent.category);
            params.putString("label", trackEvent.label);
            params.putString("platform", trackEvent.platform);
            logFirebase(trackEvent.action.toLowerCase(java.util.Locale.ROOT), params);
        }
    }

    /** The first start after the install. */
    public void trackFirstDownload(TrackEvent trackEvent) {
        trackEvent.action = "FIRST_DOWNLOAD";
        trackEvent.category = TrackEvent.Category.APPLICATION.toString();
        trackEvent.platform = "ANDROID";
        trackEvent(trackEvent);
    }

    /** Whether downloads can be reported: there is a tracker to send them. */
    public boolean hasReferrer() {
        return matomoTracker != null;
    }

    public void trackScreen(String title) {
        screenData.setTitle(title);
        matomoTracker.track(request().set(QueryParams.URL_PATH, baseRequest.get(QueryParams.URL_PATH) + "/" + title)
                .set(QueryParams.ACTION_NAME, title));
        Bundle params = new Bundle();
        params.putString("screen_name", title);
        logFirebase("screen_view", params);
    }

    public void trackScreen(Activity activity, String title) {
        trackScreen(title);
    }

    public void updateScreenData(ScreenData data) {
        this.screenData = data;
    }

    /** A product tapped in a list; source names the list. */
    public void trackProductClick(String source, String title) {
        sendEvent("Product", "click", source + "/" + title, null);
        Bundle params = new Bundle();
        params.putString("item_list_name", source);
        params.putString("item_name", title);
        logFirebase("select_item", params);
    }

    /** A checkout made from the cart. */
    public void trackCheckout(String checkoutId, int itemCount, String currency, Double amount) {
        sendEvent("Checkout", "begin", checkoutId, amount);
        Bundle params = new Bundle();
        params.putString("checkout_id", checkoutId);
        params.putInt("items", itemCount);
        params.putString("currency", currency);
        params.putDouble("value", amount == null ? 0.0 : amount);
        logFirebase("begin_checkout", params);
        if (facebookEnabled) {
            facebookLogger.logger.logEvent("fb_mobile_initiated_checkout", amount == null ? 0.0 : amount, params);
        }
    }

    /** The visit's variables: platform, language and currency. */
    public void setCustomVariables(CustomVariables variables) {
        BelritoApplication app = BelritoApplication.instance;
        variables.put(1, "platform", "ANDROID");
        variables.put(2, "language", AppHelper.getLanguageCode());
        variables.put(3, "currency", app.getCurrencyCode());
    }
}
