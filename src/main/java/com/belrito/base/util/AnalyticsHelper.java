package com.belrito.base.util;

import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import model.AppConfig;

/**
 * Sets up Facebook app events when the shop has a Facebook app id and hands the logger to the
 * Tracker. getInstance sets it up once, after the shop's integrations are stored.
 */
public final class AnalyticsHelper {
    private static AnalyticsHelper instance;

    private AnalyticsHelper() {
        BelritoApplication app = BelritoApplication.instance;
        Tracker tracker = Tracker.getInstance();
        String facebookAppId = AppConfig.getFacebookAppId();
        if (!TextUtils.isEmpty(facebookAppId)) {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.setApplicationId(facebookAppId);
                FacebookSdk.sdkInitialize(app);
            }
            tracker.facebookLogger = new Tracker.FacebookLogger(AppEventsLogger.newLogger(app));
            tracker.facebookEnabled = true;
        }
    }

    public static synchronized AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }
}
