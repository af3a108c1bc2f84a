// Stands in for the Facebook SDK's AttributionIdentifiers (an ad service): no advertising id on
// this host.
package com.facebook.internal;

import android.content.Context;

public final class AttributionIdentifiers {
    public String getAndroidAdvertiserId() {
        return null;
    }

    public static final class Companion {
        public static AttributionIdentifiers getAttributionIdentifiers(Context context) {
            return context == null ? null : new AttributionIdentifiers();
        }
    }
}
