package com.belrito.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.shopify.buy3.Storefront;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.TrackParam;
import analytics.TrackRequest;
import analyticsextra.CustomVariableSet;
import model.TrackEvent;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    @Test
    public void eventsScreensAndOrdersReachTheTrackerAndVisitVariablesGoOutOnce() throws Exception {
        Tracker tracker = Tracker.getInstance();
        CustomVariableSet variables = new CustomVariableSet();
        tracker.setCustomVariables(variables);
        tracker.pendingRequest = new TrackRequest().set(TrackParam.VISIT_SCOPE_CUSTOM_VARIABLES, variables.toString());

        TrackEvent event = tracker.event;
        event.action = TrackEvent.Action.LOGIN.toString();
        event.category = TrackEvent.Category.APPLICATION.toString();
        tracker.track(event);
        TrackRequest sent = tracker.matomoTracker.last(TrackParam.EVENT_ACTION);
        assertEquals("LOGIN", sent.get(TrackParam.EVENT_ACTION));
        assertEquals("APPLICATION", sent.get(TrackParam.EVENT_CATEGORY));
        assertEquals(new JSONObject(variables.toString()).getJSONArray("1").getString(1), "ANDROID");
        assertEquals(variables.toString(), sent.get(TrackParam.VISIT_SCOPE_CUSTOM_VARIABLES));

        tracker.trackScreen("Home");
        sent = tracker.matomoTracker.last(TrackParam.ACTION_NAME);
        assertEquals("Home", sent.get(TrackParam.ACTION_NAME));
        assertNull(sent.get(TrackParam.VISIT_SCOPE_CUSTOM_VARIABLES));
        assertEquals("Home", tracker.screenData.title);

        Storefront.Checkout checkout = (Storefront.Checkout) new Storefront.Checkout().fill(new JSONObject("{\"id\":\"gid://shopify/Checkout/ab12?key=k\","
                + "\"totalPriceV2\":{\"amount\":\"59.90\",\"currencyCode\":\"EUR\"}}"));
        CheckoutTracker.getInstance().trackOrder(checkout);
        sent = tracker.matomoTracker.last(TrackParam.EVENT_ACTION);
        assertEquals("order", sent.get(TrackParam.EVENT_ACTION));
        assertEquals("ab12", sent.get(TrackParam.EVENT_NAME));
        assertEquals("59.9", sent.get(TrackParam.EVENT_VALUE));
    }
}
