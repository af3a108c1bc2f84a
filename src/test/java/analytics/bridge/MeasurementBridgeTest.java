/*
 * Checks that MeasurementBridge passes events and user properties on to an AppMeasurementSdk only
 * when their origin, name and parameters are accepted, and that it adds parameters to some events.
 * The subclassed SDK records each forwarded call, as "origin/name" for an event or
 * "origin/name=value" for a property, in logged, and keeps each event's Bundle in bundles. Each
 * test then compares that order with the calls that should get through.
 */
package analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementBridgeTest {
    private final List<String> logged = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();
    /**
     * The SDK is built with null, and neither override calls super, so calls stop at the two
     * lists; JUnit makes a new test instance per method, so the lists start empty in every test.
     */
    private final MeasurementBridge bridge = new MeasurementBridge(new AppMeasurementSdk(null) {
        @Override
        public void logEvent(String origin, String name, Bundle params) {
            logged.add(origin + "/" + name);
            bundles.add(params);
        }

        @Override
        public void setUserProperty(String origin, String name, Object value) {
            logged.add(origin + "/" + name + "=" + value);
        }
    });

    /**
     * Every bundle holds one key with value "v", so only the key decides whether a parameter check
     * passes.
     */
    private static Bundle bundle(String key) {
        Bundle b = new Bundle();
        b.putString(key, "v");
        return b;
    }

    @Test
    public void logsEventsThatPassTheOriginNameAndParameterChecks() {
        // Two of these five calls should be forwarded, both as fcm/_nr. The unknown origin and the
        // _f name each differ from this first call in one place; only one of the last two, with an
        // _o key or a null bundle, gets through.
        bridge.logEvent("fcm", "_nr", bundle("message_id"));
        bridge.logEvent("unknown", "_nr", bundle("message_id"));
        bridge.logEvent("fcm", "_f", bundle("message_id"));
        bridge.logEvent("fcm", "_nr", bundle("_o"));
        bridge.logEvent("fcm", "_nr", null);
        assertEquals(List.of("fcm/_nr", "fcm/_nr"), logged);
    }

    @Test
    public void campaignEventsAreTaggedWithTheirIntegrationAndOtherOriginsDropThem() {
        // fdl/_cmp and clx/_ae pass and frc/_cmp is dropped. Because of that drop, bundles.get(1)
        // is the clx bundle, which gains _r = 1L, and the fdl bundle gains _cis =
        // "fdl_integration".
        bridge.logEvent("fdl", "_cmp", bundle("source"));
        bridge.logEvent("frc", "_cmp", bundle("source"));
        bridge.logEvent("clx", "_ae", bundle("x"));
        assertEquals(List.of("fdl/_cmp", "clx/_ae"), logged);
        assertEquals("fdl_integration", bundles.get(0).getString("_cis"));
        assertEquals(1L, bundles.get(1).getLong("_r"));
    }

    @Test
    public void userPropertiesKeepTheirOriginRulesAndBlockedNames() {
        // Expected: _ce1 passes from frc but not fiam, and _ln from fiam but not frc; for fcm,
        // _sid and firebase_last are blocked, while a plain name like favourite passes.
        bridge.setUserProperty("frc", "_ce1", "a");
        bridge.setUserProperty("fiam", "_ce1", "b");
        bridge.setUserProperty("fiam", "_ln", "c");
        bridge.setUserProperty("frc", "_ln", "d");
        bridge.setUserProperty("fcm", "_sid", "e");
        bridge.setUserProperty("fcm", "firebase_last", "f");
        bridge.setUserProperty("fcm", "favourite", "g");
        assertEquals(List.of("frc/_ce1=a", "fiam/_ln=c", "fcm/favourite=g"), logged);
        assertTrue(bridge.analyticsSdk != null);
    }
}
