// Stands in for the Facebook SDK's attribution identifiers (an ad service): no advertising id on
// this host.
package app.handlers;

import android.content.Context;

public final class DeviceIdProvider {
    public String getId() {
        return null;
    }

    public static final class Holder {
        public static DeviceIdProvider fromContext(Context context) {
            return context == null ? null : new DeviceIdProvider();
        }
    }
}
