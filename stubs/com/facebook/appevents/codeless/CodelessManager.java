// Stands in for the Facebook SDK's CodelessManager (an ad service): its app indexing state.
package com.facebook.appevents.codeless;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CodelessManager {
    public static final AtomicBoolean isAppIndexingEnabled = new AtomicBoolean();
    public static String deviceSessionID;
    public static ViewIndexer viewIndexer;
    public static volatile boolean isCheckingSession;

    public static String getCurrentDeviceSessionID() {
        if (deviceSessionID == null) {
            deviceSessionID = UUID.randomUUID().toString();
        }
        return deviceSessionID;
    }
}
