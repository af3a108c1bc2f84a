package com.belrito.base.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The Volley queues of the requests to outside services at fixed addresses (Klaviyo, Weglot,
 * LangShop, Searchspring, Boost Commerce, Kiwi Sizing) and to the shop's delivery options. With the
 * "outside.baseUrl" system property set, such as http://127.0.0.1:8080, an https address goes to
 * that base instead, its host as the first path segment: https://a.klaviyo.com/api/track
 * becomes http://127.0.0.1:8080/a.klaviyo.com/api/track.
 */
public final class OutsideAddress {
    private OutsideAddress() {
    }

    public static String rewrite(String url) {
        String base = System.getProperty("outside.baseUrl");
        return base == null || !url.startsWith("https://") ? url : base + "/" + url.substring("https://".length());
    }

    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context, new HurlStack(OutsideAddress::rewrite));
    }
}
