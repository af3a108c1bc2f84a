// Stands in for the Facebook SDK's codeless indexing manager (an ad service): its state.
package o3;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppIndexingManager {
    public static final AtomicBoolean appIndexingEnabled = new AtomicBoolean();
    public static String deviceSessionId;
    public static AppIndexingSession session;
    public static volatile boolean sessionCheckPending;

    public static String getDeviceSessionId() {
        if (deviceSessionId == null) {
            deviceSessionId = UUID.randomUUID().toString();
        }
        return deviceSessionId;
    }
}
