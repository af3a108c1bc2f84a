/*
 * Checks how the session-start call turns each kind of server answer into an exception and error
 * type, and how the session state reacts when an activity starts. The test builds the SDK against
 * a local MockWebServer and calls startSession directly for each queued answer. It then lets an
 * activity launch trigger the start on its own and follows the requests that come out. tearDown
 * stops that activity, forces the coordinator to DISABLED and restores the default
 * uncaught-exception handler, so nothing carries into later tests.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.cyrarix.sdk.core.error.ApiException;
import com.cyrarix.sdk.error.BadGatewayException;
import com.cyrarix.sdk.error.SessionStartException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.session.CyraRix;
import app.session.CyraRixTest;
import app.session.Monitor;
import app.session.SessionState;
import config.MonitorSettings;
import model.ErrorInfo;
import model.SessionResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SessionStarterTest {
    /**
     * Captured when the test object is built, before the SDK exists, so tearDown can put back the
     * process-wide handler.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final MockWebServer api = new MockWebServer();
    private CyraRix sdk;
    private ActivityController<Activity> activity;

    @After
    public void tearDown() throws Exception {
        activity.pause().stop().destroy();
        sdk.core.coordinator.setState(SessionState.DISABLED);
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    /**
     * Calls startSession and expects an exception of exactly the given class; when errorType is
     * not null, it must also match the SessionStartException's error type.
     */
    private void expect(Class<? extends Exception> type, ErrorInfo.ErrorType errorType) throws Exception {
        try {
            ((SessionStarter) sdk.core.sessionApi).startSession("token-1");
            // fail throws an AssertionError, which is not an Exception, so it escapes the catch
            // below and fails the test.
            fail(type.getName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
            if (errorType != null) {
                assertEquals(errorType, ((SessionStartException) e).errorType);
            }
        }
    }

    @Test
    public void answersMapToErrorsAndTheErrorsToStates() throws Exception {
        ShadowChoreographer.setPaused(true);
        api.start(InetAddress.getByName("127.0.0.1"), 0);
        sdk = new CyraRix(new ArrayList<Monitor>(Arrays.asList(new CyraRixTest.TestMonitor())),
                RuntimeEnvironment.getApplication(), api.url("/").toString(), "key", null, true, false, false,
                new HashMap<String, String>(), new MonitorSettings());

        api.enqueue(new MockResponse().setBody("{\"sessionId\":4,\"token\":\"t\",\"serverUrl\":\"ws://127.0.0.1:1\"}"));
        SessionResponse session = ((SessionStarter) sdk.core.sessionApi).startSession("token-1");
        assertEquals(4, session.sessionId);
        RecordedRequest request = api.takeRequest();
        assertEquals("/sessions/start", request.getPath());
        assertEquals("CyraRix/1.4.0 (android-1.4.0)", request.getHeader("User-Agent"));
        assertTrue(request.getBody().readUtf8().contains("\"token\":\"token-1\""));

        api.enqueue(new MockResponse().setResponseCode(403).setBody("{\"code\":\"APP_LOCKED\"}"));
        expect(SessionStartException.class, ErrorInfo.ErrorType.APP_LOCKED);
        api.enqueue(new MockResponse().setResponseCode(404).setBody("not json"));
        expect(SessionStartException.class, ErrorInfo.ErrorType.UNKNOWN);
        api.enqueue(new MockResponse().setResponseCode(503));
        // A 503 comes back as BadGatewayException, still with the UNKNOWN error type.
        expect(BadGatewayException.class, ErrorInfo.ErrorType.UNKNOWN);
        api.enqueue(new MockResponse().setBody("{\"sessionId\":4}"));
        // A 200 whose body lacks the token is expected as a plain ApiException, with no error type
        // to check.
        expect(ApiException.class, null);
        // Drains the four requests made by the expect calls, so the takeRequest calls below see
        // only requests sent after the activity starts.
        for (int i = 0; i < 4; i++) {
            api.takeRequest();
        }

        // a server error is retried, an unreadable answer disables the session with a warning
        api.enqueue(new MockResponse().setResponseCode(500));
        api.enqueue(new MockResponse().setBody("[]"));
        // The third answer is for the warning report posted to /crashes.
        api.enqueue(new MockResponse().setBody("{}"));
        // Launching the activity is what starts the session here; the two /sessions/start requests
        // below are the first try and its retry.
        activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("/sessions/start", api.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals("/sessions/start", api.takeRequest(10, TimeUnit.SECONDS).getPath());
        RecordedRequest warning = api.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/crashes", warning.getPath());
        assertTrue(warning.getBody().readUtf8().contains("\"level\":\"warning\""));
        // The state changes off the test thread, so the test waits for it instead of reading it
        // once.
        CyraRixTest.waitFor("DISABLED", () -> sdk.core.coordinator.snapshot.state == SessionState.DISABLED);

        api.shutdown();
        // With the server gone, the connection error is expected unwrapped, as a ConnectException.
        expect(ConnectException.class, null);
    }
}
