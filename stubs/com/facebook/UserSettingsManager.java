// Stands in for the Facebook SDK's UserSettingsManager (an ad service): the auto-init setting,
// kept in memory.
package com.facebook;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UserSettingsManager {
    public static final UserSettingsManager INSTANCE = new UserSettingsManager();
    /** Whether the settings were read. */
    public static final AtomicBoolean isInitialized = new AtomicBoolean();
    /** The auto-init setting. */
    public static final UserSetting autoInitEnabled = new UserSetting();

    /** Keeps a setting as written. */
    public void writeSettingToCache(UserSetting setting) {
        isInitialized.set(true);
    }

    /** Reads the settings once. */
    public void initializeIfNotInitialized() {
        isInitialized.set(true);
    }

    /** One setting: its value and when it was set. */
    public static final class UserSetting {
        public Boolean value;
        public long lastTS;
    }
}
