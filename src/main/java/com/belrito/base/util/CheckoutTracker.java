/*
 * Reports one finished checkout to three sinks held by the shared Tracker singleton, all with the
 * same order id and value. Matomo always gets the event, Firebase only while analytics are
 * enabled, and Facebook only while its flag is set. A null checkout reports nothing.
 */
package com.belrito.base.util;

import android.os.Bundle;

import com.shopify.buy3.Storefront;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;

/** Reports a completed order to the tracker, Firebase and Facebook: its id, total and currency. */
public final class CheckoutTracker {
    private static CheckoutTracker instance;

    public static synchronized CheckoutTracker getInstance() {
        if (instance == null) {
            instance = new CheckoutTracker();
        }
        return instance;
    }

    public void trackOrder(Storefront.Checkout checkout) {
        if (checkout == null) {
            return;
        }
        Tracker tracker = Tracker.getInstance();
        String orderId = AppHelper.parseCheckoutId(checkout.getId());
        Storefront.MoneyV2 total = checkout.getTotalPriceV2();
        // A missing total is still reported, with value 0.0 and a null currency.
        double value = total == null ? 0.0 : AppHelper.parseAmount(total.getAmount());
        String currency = total == null || total.getCurrencyCode() == null ? null : total.getCurrencyCode().toString();
        // Matomo takes the value as text, so a total of 12.5 is sent as "12.5".
        tracker.matomoTracker.track(new TrackMe(tracker.baseRequest).set(QueryParams.EVENT_CATEGORY, "Checkout")
                .set(QueryParams.EVENT_ACTION, "order").set(QueryParams.EVENT_NAME, orderId)
                .set(QueryParams.EVENT_VALUE, String.valueOf(value)));
        Bundle params = new Bundle();
        params.putString("transaction_id", orderId);
        params.putDouble("value", value);
        params.putString("currency", currency);
        if (model.AppConfig.isAnalyticsEnabled()) {
            tracker.analytics.logEvent("purchase", params);
        }
        if (tracker.facebookEnabled) {
            tracker.facebookLogger.logger.logEvent("fb_mobile_purchase", value, params);
        }
    }
}
