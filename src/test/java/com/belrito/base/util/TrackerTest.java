/*
 * Robolectric test that sends one event, one screen view and one order through the Tracker
 * singleton, then reads what reached its matomoTracker. Visit-scope custom variables are staged in
 * pendingRequest and are expected on the first tracked request only, not on the screen view after
 * it. CheckoutTracker reports the order through the same Tracker, turning the checkout into an
 * "order" event named by its token and valued by its total.
 */
package com.belrito.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.shopify.buy3.Storefront;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.extra.CustomVariables;
import model.TrackEvent;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    @Test
    public void eventsScreensAndOrdersReachTheTrackerAndVisitVariablesGoOutOnce() throws Exception {
        Tracker tracker = Tracker.getInstance();
        CustomVariables variables = new CustomVariables();
        tracker.setCustomVariables(variables);
        // The visit variables ride on a pending request, and the first tracked call is expected to
        // carry them.
        tracker.pendingRequest = new TrackMe().set(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES, variables.toString());

        // Reuses the tracker's own event object and fills in its action and category.
        TrackEvent event = tracker.event;
        event.action = TrackEvent.Action.LOGIN.toString();
        event.category = TrackEvent.Category.APPLICATION.toString();
        tracker.track(event);
        // last(key) gives the most recent sent request that holds that key.
        TrackMe sent = tracker.matomoTracker.last(QueryParams.EVENT_ACTION);
        assertEquals("LOGIN", sent.get(QueryParams.EVENT_ACTION));
        assertEquals("APPLICATION", sent.get(QueryParams.EVENT_CATEGORY));
        // Custom variable slot "1" is a name/value pair whose value is "ANDROID".
        assertEquals(new JSONObject(variables.toString()).getJSONArray("1").getString(1), "ANDROID");
        assertEquals(variables.toString(), sent.get(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES));

        tracker.trackScreen("Home");
        sent = tracker.matomoTracker.last(QueryParams.ACTION_NAME);
        assertEquals("Home", sent.get(QueryParams.ACTION_NAME));
        // The visit variables went out with the event, so the screen view no longer carries them.
        assertNull(sent.get(QueryParams.VISIT_SCOPE_CUSTOM_VARIABLES));
        assertEquals("Home", tracker.screenData.title);

        // A checkout filled from Storefront JSON, with a keyed gid and a total of 59.90 EUR.
        Storefront.Checkout checkout = (Storefront.Checkout) new Storefront.Checkout().fill(new JSONObject("{\"id\":\"gid://shopify/Checkout/ab12?key=k\","
                + "\"totalPriceV2\":{\"amount\":\"59.90\",\"currencyCode\":\"EUR\"}}"));
        CheckoutTracker.getInstance().trackOrder(checkout);
        sent = tracker.matomoTracker.last(QueryParams.EVENT_ACTION);
        assertEquals("order", sent.get(QueryParams.EVENT_ACTION));
        // The event name is the checkout token without its key, and the value is the amount as a
        // number, so 59.90 becomes "59.9".
        assertEquals("ab12", sent.get(QueryParams.EVENT_NAME));
        assertEquals("59.9", sent.get(QueryParams.EVENT_VALUE));
    }
}
