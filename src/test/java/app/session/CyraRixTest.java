/*
 * Integration tests that start CyraRix against a local SdkServer and check its session start
 * request, socket state, stored and live event frames, reconnects, foreground handling, server
 * requests, HTTP capture and crash reporting. setUp pauses Robolectric's Choreographer and starts
 * the server. tearDown winds down the activity and the SDK, clears the static HTTP listener
 * registry, restores the default crash handler and stops the server, so one test's background work
 * doesn't reach the next. The SDK works on its own threads, so tests poll with waitFor and
 * awaitState and read traffic through server.await instead of asserting right after a call.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;

import com.cyrarix.sdk.core.message.Event;
import com.cyrarix.sdk.instrumentation.OkHttp2Interceptor;
import com.cyrarix.sdk.instrumentation.OkHttp3Interceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.http.HttpPlugin;
import app.http.ListenerRegistry;
import config.MonitorSettings;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class CyraRixTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Captured when the instance is created, so tearDown can restore it after the crash test
     * replaces it.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private SdkServer server;
    private CyraRix sdk;
    /**
     * Null until a test brings an activity to the foreground; tearDown winds it down only when
     * set.
     */
    private ActivityController<Activity> activity;

    @Event("ping")
    public static final class Ping {
        public final int n;

        Ping(int n) {
            this.n = n;
        }
    }

    /** A monitor of type "test" that counts its resumes and pauses. */
    public static final class TestMonitor extends Monitor {
        /**
         * Written by the SDK and polled from the test thread through waitFor.
         */
        public int resumed;
        public int paused;

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
            resumed++;
        }

        @Override
        public void onPause() {
            paused++;
        }

        @Override
        public String getType() {
            // This string is the monitor's type in the session start monitors list and the monitor
            // field of each event frame.
            return "test";
        }
    }

    /**
     * Polls every 20 ms for up to 15 s and fails with the given description on timeout.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws IOException {
        ShadowChoreographer.setPaused(true);
        // start() returns the server itself, so it can be assigned directly.
        server = new SdkServer().start();
    }

    @After
    public void tearDown() throws IOException {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        if (sdk != null) {
            // The heartbeat flag and DISABLED state are set directly on the SDK's internals, so
            // this test's session stops talking before the next test's server starts.
            sdk.core.heartbeat.enabled = false;
            sdk.core.coordinator.setState(SessionState.DISABLED);
        }
        // The broadcaster is static and outlives the test, so its listeners are cleared to keep
        // one test's HTTP captures from reaching another.
        ListenerRegistry.broadcaster.listeners.clear();
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        server.stop();
    }

    private void start(boolean autoFlush, boolean foreground, List<Monitor> monitors) {
        // autoFlush is the sixth argument; the other flags, the empty map and the settings are the
        // same in every test. With foreground false, no activity starts and the SDK sees the app
        // in the background until a test builds one.
        sdk = new CyraRix(monitors, application, server.url(), "test-key", null, autoFlush, false, true,
                new HashMap<String, String>(), new MonitorSettings());
        if (foreground) {
            activity = Robolectric.buildActivity(Activity.class).setup();
        }
    }

    private void awaitState(final SessionState state) throws InterruptedException {
        // Polls the coordinator's snapshot; the state's name is the timeout message.
        waitFor(state.name(), () -> sdk.core.coordinator.snapshot.state == state);
    }

    private void sendOnCoordinator(final Monitor monitor, final int... values) {
        // Every Ping of one call is sent from inside runOnCoordinator in the given order, one per
        // value.
        sdk.core.coordinator.runOnCoordinator(() -> {
            for (int n : values) {
                monitor.sendEvent(new Ping(n));
            }
        });
    }

    @Test
    public void startsSessionAndSocketWithTheRegisteredMonitors() throws Exception {
        // Three registrations leave two monitors, so the repeated test type is counted once.
        MonitorRegistry registry = new MonitorRegistry(application, new MonitorBase())
                .register(new TestMonitor()).register(new HttpPlugin()).register(new TestMonitor());
        assertEquals(2, registry.monitors.size());
        start(false, true, registry.monitors);

        String session = server.await("session start", "", 10000);
        // The session start lists http before test, although a test monitor was registered first.
        assertTrue(session, session.contains("\"monitors\":[{\"type\":\"http\",\"enabled\":true},{\"type\":\"test\",\"enabled\":true}]"));
        assertTrue(session, session.contains("\"apiKey\":\"test-key\"") && session.contains("\"platform\":\"native\""));
        awaitState(SessionState.SOCKET_CONNECTED);
        // The first session gets id 1.
        assertEquals(1, sdk.core.coordinator.getSessionId());
        assertEquals(2, sdk.core.monitors.size());
        // CertificatePinner.check throws for an empty certificate list only when pins exist for
        // the host, so this shows the client pins api.cyrarix.com.
        assertThrows(javax.net.ssl.SSLPeerUnverifiedException.class, () -> sdk.core.sessionHandler.connectionFactory.clientFactory.pinner
                .check("api.cyrarix.com", new ArrayList<>()));
    }

    @Test
    public void eventsAreStoredWhileOfflineThenResentAndBatchedLive() throws Exception {
        TestMonitor monitor = new TestMonitor();
        // With autoFlush on and no activity, the SDK has no session, so the pings are stored.
        start(true, false, new ArrayList<Monitor>(Arrays.asList(monitor)));
        sendOnCoordinator(monitor, 1, 2, 3);
        // Events made before any session are stored under session id 0.
        waitFor("stored rows", () -> storedEvents(0) == 3);

        activity = Robolectric.buildActivity(Activity.class).setup();
        awaitState(SessionState.SOCKET_CONNECTED);
        // The stored events come back in one frame headed frame 50 [0, 2] with n 1 before n 2. The
        // live ones later arrive as frame 10 [3, 4], continuing the numbering from three stored
        // events to two new ones.
        String resent = server.await("frame 50 [0, ", "\"n\":3", 10000);
        assertTrue(resent, resent.startsWith("frame 50 [0, 2] ") && resent.indexOf("\"n\":1") < resent.indexOf("\"n\":2"));
        // Resent rows are removed from the store.
        waitFor("rows resent", () -> storedEvents(0) == 0);

        sendOnCoordinator(monitor, 4, 5);
        String live = server.await("frame 10 [3, 4] ", "", 10000);
        assertTrue(live, live.contains("{\"monitor\":\"test\",\"event\":\"ping\"") && live.contains("\"data\":{\"n\":5}"));
    }

    @Test
    public void eventsStoredWhileStartsAreRefusedAreResentInTheResumedSession() throws Exception {
        TestMonitor monitor = new TestMonitor();
        start(true, true, new ArrayList<Monitor>(Arrays.asList(monitor)));
        awaitState(SessionState.SOCKET_CONNECTED);
        // A fail-fast QueueDispatcher with nothing queued answers every request at once with a
        // failure response, so session starts are refused.
        QueueDispatcher refusing = new QueueDispatcher();
        refusing.setFailFast(true);
        server.server.setDispatcher(refusing);
        server.await("socket open", "", 10000);
        // Closing with 1001 (going away) makes the SDK try to start again, and the dispatcher
        // refuses each try.
        server.socket.close(1001, "going away");
        waitFor("a refused start", () -> sdk.core.coordinator.snapshot.attempts > 1);
        sendOnCoordinator(monitor, 1, 2, 3);
        // Events sent while starts are refused are stored under session 1, the session already
        // known.
        waitFor("stored rows", () -> storedEvents(1) == 3);

        // Restoring the server's own dispatcher lets the next start succeed. The stored events are
        // resent and the id stays 1, so the earlier session is resumed rather than replaced.
        server.server.setDispatcher(server);
        String resent = server.await("frame 50 [", "\"n\":3", 10000);
        assertTrue(resent, resent.contains("\"n\":1") && resent.contains("\"n\":2"));
        assertEquals(1, sdk.core.coordinator.getSessionId());
    }

    @Test
    public void anUnreadableStoredRowEndsTheResend() throws Exception {
        TestMonitor monitor = new TestMonitor();
        start(true, false, new ArrayList<Monitor>(Arrays.asList(monitor)));
        sendOnCoordinator(monitor, 1);
        waitFor("stored row", () -> storedEvents(0) == 1);
        // Overwrites realSize in every stored row with a one-byte blob, so the row can't be read
        // back as written.
        sdk.core.packetStore.helper.getWritableDatabase().execSQL("UPDATE packets SET realSize = x'00'");
        activity = Robolectric.buildActivity(Activity.class).setup();
        awaitState(SessionState.SOCKET_CONNECTED);
        sendOnCoordinator(monitor, 2);
        // The live n 2 event still reaches the server, so the unreadable row doesn't stop sending
        // after the reconnect.
        server.await("frame 10 ", "\"n\":2", 10000);
    }

    private int storedEvents(int session) {
        // Adds up the sequence range of each packet row for the session, so a row covering ids 0
        // to 2 counts 3.
        try (Cursor cursor = sdk.core.packetStore.helper.getReadableDatabase().rawQuery(
                "SELECT sum(endSequenceId - startSequenceId + 1) FROM packets WHERE sessionId = ?", new String[]{String.valueOf(session)})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void reconnectsToANewSessionAfterTheSocketDrops() throws Exception {
        start(true, true, new ArrayList<Monitor>(Arrays.asList(new TestMonitor())));
        awaitState(SessionState.SOCKET_CONNECTED);
        // The counter is set to 7 here and must read 1 after the new session starts.
        sdk.core.sequenceCounter.sequence.set(7);

        // a server that no longer knows the session's token starts a new one
        server.tokens.clear();
        server.await("socket open", "", 10000);
        server.socket.close(1001, "going away");
        waitFor("second session", () -> sdk.core.coordinator.getSessionId() == 2);
        awaitState(SessionState.SOCKET_CONNECTED);
        // attempts goes back to 0 once the new session connects.
        assertEquals(0, sdk.core.coordinator.snapshot.attempts);
        assertEquals(1, sdk.core.sequenceCounter.sequence.get());
        assertEquals("{\"apiKey\":\"test-key\",\"token\":\"token-1\"",
                server.received.stream().filter(s -> s.startsWith("session start")).skip(1).findFirst().get()
                        .substring(14, 52));
    }

    @Test
    public void heartbeatDisablesInTheBackgroundAndRestartsInTheForeground() throws Exception {
        TestMonitor monitor = new TestMonitor();
        start(false, true, new ArrayList<Monitor>(Arrays.asList(monitor)));
        awaitState(SessionState.SOCKET_CONNECTED);

        // Backgrounding the only activity disables the SDK and pauses the monitor once. Bringing
        // it back reconnects and resumes the monitor a second time, the first resume having come
        // with the initial foreground start.
        activity.pause().stop();
        awaitState(SessionState.DISABLED);
        waitFor("pause", () -> monitor.paused == 1);
        activity.start().resume();
        awaitState(SessionState.SOCKET_CONNECTED);
        waitFor("resume", () -> monitor.resumed == 2);
    }

    @Test
    public void noActivityWithinTheStartTimeoutDisablesUntilOneStarts() throws Exception {
        TestMonitor monitor = new TestMonitor();
        start(false, false, new ArrayList<Monitor>(Arrays.asList(monitor)));
        // With no activity, the start timeout passes and the monitor is paused. After 300 ms more
        // the state must still be DISABLED, with no session started on its own.
        waitFor("pause", () -> monitor.paused == 1);
        Thread.sleep(300);
        assertEquals(SessionState.DISABLED, sdk.core.coordinator.snapshot.state);

        activity = Robolectric.buildActivity(Activity.class).setup();
        awaitState(SessionState.SOCKET_CONNECTED);
        waitFor("resume", () -> monitor.resumed == 2);
    }

    @Test
    public void answersTheServersRequests() throws Exception {
        start(true, true, new ArrayList<Monitor>(Arrays.asList(new TestMonitor())));
        awaitState(SessionState.SOCKET_CONNECTED);

        // sendRequest returns the id that the reply must echo. public-key is answered in a frame
        // 31 with null data, and the other two in frame 30.
        int id = server.sendRequest(21, "public-key", new HashMap<>());
        server.await("frame 31 [0] ", "{\"requestId\":" + id + ",\"success\":true,\"data\":null", 5000);
        // session-key with keyId 3 replies 3, and encryption-check replies with the same data it
        // was sent.
        id = server.sendRequest(22, "session-key", Map.of("keyId", 3, "key", "k"));
        server.await("frame 30 [0] ", "{\"requestId\":" + id + ",\"success\":true,\"data\":3", 5000);
        id = server.sendRequest(22, "encryption-check", Map.of("keyId", 3, "data", "aGk="));
        server.await("frame 30 [0] ", "{\"requestId\":" + id + ",\"success\":true,\"data\":\"aGk=\"", 5000);
    }

    @Test
    public void httpMonitorSendsCapturedCallsAndServesLargeBodiesOnRequest() throws Exception {
        start(true, true, new ArrayList<Monitor>(Arrays.asList(new HttpPlugin())));
        awaitState(SessionState.SOCKET_CONNECTED);
        // 210 KiB of the letter a, large enough for the capture frame to mark large_body and leave
        // the body out.
        char[] large = new char[210 * 1024];
        Arrays.fill(large, 'a');
        MockWebServer shop = new MockWebServer();
        // A Content-Type with a parameter, to check that the header is reported whole, q=1
        // included.
        shop.enqueue(new MockResponse().setBody(new String(large)).setHeader("Content-Type", "a/b; q=1"));
        shop.enqueue(new MockResponse().setBody("small").setHeader("Content-Type", "a/b; q=1"));
        shop.start(InetAddress.getByName("127.0.0.1"), 0);

        OkHttpClient okHttp3 = new OkHttpClient.Builder().addInterceptor(new OkHttp3Interceptor()).build();
        // The interceptor must still hand the full 215,040-character body to the caller.
        assertEquals(large.length, okHttp3.newCall(new Request.Builder().url(shop.url("/big")).build()).execute().body().string().length());
        String response = server.await("frame", "\"tracker\":\"okhttp3\"", 10000);
        assertTrue(response, response.contains("\"large_body\":true") && !response.contains("\"body\":\"YWFh") && response.contains("q=1\""));
        Matcher uid = Pattern.compile("\"requestUid\":\"([^\"]+)\"").matcher(response);
        assertTrue(uid.find());
        // The body is fetched by the requestUid taken from the capture frame. For the
        // 215,040-character body, the reply must exceed 280,000 characters.
        int id = server.sendRequest(22, "get-body", Map.of("type", "response", "uid", uid.group(1)));
        String body = server.await("frame 30 [0] ", "{\"requestId\":" + id + ",", 5000);
        assertTrue(body.contains("\"success\":true,\"data\":{\"body\":\"YWFhYWFh") && body.length() > 280_000);

        com.squareup.okhttp.OkHttpClient okHttp2 = new com.squareup.okhttp.OkHttpClient();
        okHttp2.interceptors().add(new OkHttp2Interceptor());
        assertEquals("small", okHttp2.newCall(new com.squareup.okhttp.Request.Builder().url(shop.url("/small").toString()).build())
                .execute().body().string());
        server.await("frame", "\"url\":\"" + shop.url("/small") + "\",\"method\":\"GET\"", 10000);
        assertTrue(server.await("frame", "\"tracker\":\"okhttp2\",\"response\":{\"tookMs\":", 10000).contains("q=1\""));
        shop.shutdown();

        // a failed call keeps its own error and is reported with code 0
        try {
            // The mock server has been shut down, so this call fails.
            okHttp2.newCall(new com.squareup.okhttp.Request.Builder().url(shop.url("/gone").toString()).build()).execute();
            fail();
        } catch (IOException expected) {
            // the call's own error, not the capture's
        }
        server.await("frame", "\"code\":0,\"requestUid\"", 10000);
    }

    @Test
    public void crashHandlerReportsSdkCrashesAndPassesEveryCrashOn() throws Exception {
        final List<Throwable> passedOn = new ArrayList<>();
        // Set before the SDK starts, so crashes the SDK's handler passes on land in passedOn.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn.add(error));
        start(true, true, new ArrayList<Monitor>(Arrays.asList(new TestMonitor())));
        awaitState(SessionState.SOCKET_CONNECTED);

        IllegalStateException appCrash = new IllegalStateException("app");
        // The handler now in place is called directly. This crash has no SDK frame in its stack
        // and must not be reported.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), appCrash);
        IllegalStateException sdkCrash = new IllegalStateException("sdk", new RuntimeException("cause"));
        // The cause's only stack frame is an SDK interceptor class, and this crash must be
        // reported.
        sdkCrash.getCause().setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.cyrarix.sdk.instrumentation.OkHttp3Interceptor", "intercept", "OkHttp3Interceptor.java", 47)});
        // With the default locale set to fa, the report's timestamp must still begin with the
        // digits 20.
        Locale.setDefault(new Locale("fa"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdkCrash);

        String crash = server.await("crash", "\"message\":\"sdk\"", 5000);
        assertTrue(crash, crash.contains("\"timestamp\":\"20"));
        assertTrue(crash, crash.contains("\"level\":\"fatal\"") && crash.contains("\"SDK state\":\"SOCKET_CONNECTED\"")
                && crash.contains("\"Session ID\":1") && crash.contains("\"SDK host\":\"" + server.url() + "\""));
        assertFalse(server.received.toString().contains("\"message\":\"app\""));
        // Both crashes are passed on in order, the SDK one second, though only the SDK one was
        // sent to the server.
        assertEquals(2, passedOn.size());
        assertSame(sdkCrash, passedOn.get(1));
    }
}
