/*
 * Tests the launcher activity's startup: the full start against a local ShopServer, and the
 * failure paths against a MockWebServer backend whose dispatcher counts the requests for each path
 * in asked. pointAt and serve write the base URLs into system properties and into the
 * application's API client, and stop clears them after each test. next, awaitDialog and tap pump
 * the main looper with short sleeps until a started activity or a dialog text appears, and dialogs
 * are read through texts. startUp and initialData are static so that other tests can start the app
 * or build the initial data the backend would send.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import app.checkout.AppInitializer;
import app.model.ShopInfo;
import app.model.ShowcaseItem;
import io.realm.Realm;
import io.swagger.client.model.InitialDataConfigDto;
import model.MenuItem;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import shopserver.ShopServer;

/** The launcher's startup and its failures. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * Started only by serve, on a free loopback port.
     */
    private final MockWebServer backend = new MockWebServer();
    /**
     * Counts calls per encoded path. The dispatcher thread writes the counts and the test thread
     * reads them, hence the concurrent map and the atomic counters.
     */
    private final Map<String, AtomicInteger> asked = new ConcurrentHashMap<>();

    @Before
    public void start() {
        // Empties Realm so that each test's counts of ShopInfo, showcases and menu items start
        // from zero.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    @After
    public void stop() throws Exception {
        for (String setting : new String[]{"backend.basePath", "shop.baseUrl", "outside.baseUrl", "shop.storefrontToken"}) {
            System.clearProperty(setting);
        }
        backend.shutdown();
    }

    /** Points the app at a server, as the README's settings do. */
    static void pointAt(String url) {
        for (String setting : new String[]{"backend.basePath", "shop.baseUrl", "outside.baseUrl"}) {
            System.setProperty(setting, url);
        }
        System.setProperty("shop.storefrontToken", "belrito-storefront-token");
        // Both the property and the existing API client get the URL, so calls made through either
        // one reach the same server.
        BelritoApplication.instance.apiClient.basePath = url;
    }

    /** Runs the main looper until a screen is started or waitMillis pass. */
    public static Intent next(long waitMillis) throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // Each round idles, checks for a started intent and then sleeps 50 ms; null is returned
        // once waitMillis of wall time pass with no intent.
        for (long end = System.currentTimeMillis() + waitMillis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Launches the app against the shop stand-in; the screen startup ends on. */
    public static Intent startUp(ShopServer shop) throws InterruptedException {
        pointAt(shop.url());
        Application application = RuntimeEnvironment.getApplication();
        // setup takes the launcher through resume. The startup it begins finishes asynchronously,
        // so next waits up to 30 seconds for the screen that startup starts.
        Robolectric.buildActivity(ScanActivity.class, application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();
        return next(30000);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view counts only if its own visibility is VISIBLE; a visible child of a hidden parent
        // is still collected. The order is depth-first pre-order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty list when there is no dialog or the latest one was dismissed, so contains
        // checks fail and the waits keep going.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Taps the shown dialog's button that reads text, then runs what it posts. */
    private static void tap(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the given string, ignoring case. Only the
        // first Button among the matches is clicked, and get throws if there is none.
        found.stream().filter(view -> view instanceof android.widget.Button).findFirst().get().performClick();
        // Advances the looper clock by one second so that delayed work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    }

    private int count(String path) {
        // A path that was never requested gives 0, and a counter is registered for it.
        return asked.computeIfAbsent(path, key -> new AtomicInteger()).get();
    }

    private void awaitDialog(int text) throws InterruptedException {
        String message = RuntimeEnvironment.getApplication().getString(text);
        // Waits up to 200 rounds of 50 ms; on failure the assert prints every visible dialog text.
        for (int wait = 0; !dialog().contains(message) && wait < 200; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(dialog().toString(), dialog().contains(message));
    }

    /** A backend that counts the calls to each path and answers them; the backend client is pointed at it. */
    private String serve(Function<String, MockResponse> answer) throws Exception {
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Counts by the encoded path without the query, so requests to one endpoint with
                // different parameters count together.
                String path = request.getRequestUrl().encodedPath();
                asked.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
                return answer.apply(path);
            }
        });
        backend.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = backend.url("/").toString().replaceAll("/$", "");
        System.setProperty("backend.basePath", url);
        BelritoApplication.instance.apiClient.basePath = url;
        return url;
    }

    /** A backend that authenticates, fails the initial data and answers every other call with an empty list. */
    private void failingBackend() throws Exception {
        // Authentication succeeds, the initial data fails with 500, and list endpoints get an
        // empty JSON array, so startup reaches its error dialog after authenticating.
        pointAt(serve(path -> path.equals("/authenticate") ? new MockResponse().setBody("{\"token\":\"t1\",\"multiStore\":false}")
                : path.equals("/api/applicationConfig/initialData") ? new MockResponse().setResponseCode(500) : new MockResponse().setBody("[]")));
    }

    /** The stand-in shop's initial data in English for a domain, as the backend sends it. */
    static JsonObject initialData(String domain) throws Exception {
        JsonObject shop = JsonParser.parseString(Files.readString(Path.of(ShopServer.DATA, "shop.json"))).getAsJsonObject();
        // The stored initial data has text objects with en and de values, and the regex replaces
        // each one with its English string: {"en":"A","de":"B"} becomes "A". It matches only when
        // en comes first and neither value contains a quote.
        String json = shop.get("initialData").toString().replaceAll("\\{\"en\":(\"[^\"]*\"),\"de\":\"[^\"]*\"}", "$1");
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        // appId and domain both get the given domain; the disabled-app test passes a different
        // domain for each case.
        data.getAsJsonObject("applicationConfig").addProperty("appId", domain);
        data.getAsJsonObject("applicationConfig").addProperty("domain", domain);
        return data;
    }

    /** Two inactive showcases ahead of a limit of 3 are skipped; the countdown is counted once. */
    @Test
    public void startupSavesTheShopAndOpensTheMainScreenWithItsTabs() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            // shop.data is the data the server answers from, so the two added entries are served
            // during this start.
            List<Object> showcases = (List<Object>) shop.data.get("showcases");
            showcases.add(0, Map.of("id", "s8", "active", false));
            showcases.add(0, Map.of("id", "s9", "active", false));
            BelritoApplication.instance.showcaseLimit = 3;
            Intent main = startUp(shop);
            assertEquals(Theme2MainTabbarActivity.class.getName(), main.getComponent().getClassName());
            Realm realm = Realm.getDefaultInstance();
            assertEquals("EUR", realm.where(ShopInfo.class).findFirst().currency);
            assertEquals(2, realm.where(ShowcaseItem.class).findAll().size());
            assertEquals(14, realm.where(MenuItem.class).findAll().size());
            assertEquals(5, BelritoApplication.instance.reviewSorts.size());
            assertEquals(1, BelritoApplication.instance.countdownItems.size());
            // The main screen is built from the intent that startup produced, then paused and
            // stopped before finally stops the server.
            ActivityController<Theme2MainTabbarActivity> screen = Robolectric.buildActivity(Theme2MainTabbarActivity.class, main).setup();
            // The tab bar's visible texts, in pre-order.
            assertEquals(Arrays.asList("Home", "Shirts", "Shop", "All collections", "Cart", "More", "Search", "My account", "My orders", "Chat with us", "Notifications"), texts(screen.get().tabbar));
            screen.pause().stop();
        } finally {
            shop.stop();
        }
    }

    @Test
    public void offlineStartAsksToRetryAndTheRetryAuthenticates() throws Exception {
        failingBackend();
        // Keeps the current network so it can be restored before the retry.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ScanActivity.class).setup();
        awaitDialog(R.string.application_alert_message_no_internet_content);
        // With no network, startup asks to retry before sending any backend request.
        assertEquals(0, backend.getRequestCount());

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        tap(RuntimeEnvironment.getApplication().getString(R.string.button_title_retry));
        awaitDialog(R.string.ann_error_has_occured);
        // With the network back, the retry authenticates once and then fails on the initial data.
        assertEquals(1, count("/authenticate"));
    }

    @Test
    public void failedConfigIsAskedOnceMoreThenTheCachedOneServesElseLoadingFails() throws Exception {
        failingBackend();
        Robolectric.buildActivity(ScanActivity.class).setup();
        awaitDialog(R.string.ann_error_has_occured);
        // One authentication leads to two initial data calls: the first 500 is tried once more
        // before the error dialog appears.
        assertEquals(2, count("/api/applicationConfig/initialData"));
        tap(RuntimeEnvironment.getApplication().getString(R.string.button_title_retry));
        awaitDialog(R.string.ann_error_has_occured);
        // The retry authenticates again and again asks twice, taking the counts to 2 and 4.
        assertEquals(Arrays.asList(2, 4), Arrays.asList(count("/authenticate"), count("/api/applicationConfig/initialData")));

        // commit writes the cached initial data synchronously, so it is stored before the next
        // launch starts.
        BelritoApplication.instance.preferences.edit().putString("initialDataJson", initialData("belrito.myshopify.com").toString()).commit();
        Robolectric.buildActivity(ScanActivity.class).setup();
        Intent main = next(20000);
        assertEquals(Theme2MainTabbarActivity.class.getName(), main.getComponent().getClassName());
        // Two more failed requests, from 4 to 6, come before the cached data is used.
        assertEquals(6, count("/api/applicationConfig/initialData"));
        // The menu title comes from the English text of the cached data.
        assertEquals("Shirts", Realm.getDefaultInstance().where(MenuItem.class).equalTo("id", "shirts").findFirst().getTitle());
    }

    /** Three answers that stop startup with a dialog and write nothing. */
    @Test
    public void disabledAppTrialEndAndForcedUpdateStopWithTheirDialog() throws Exception {
        // With no network the launcher stops at its own dialog, so the test drives AppInitializer
        // directly.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        String[] domains = {"belrito.com", "belrito.myshopify.com", "belrito.com"};
        int[] messages = {R.string.application_alert_message_disable, R.string.application_alert_message_shopify_disable,
                R.string.application_alert_message_current_version};
        // Case 0 is inactive, case 1 is a trial on the myshopify domain, and case 2 is active with
        // its own running version listed for a forced update; each case must show its own message.
        for (int i = 0; i < 3; i++) {
            AppInitializer initializer = new AppInitializer(scan, domains[i], null, null, null, null, false, false, false,
                    null, null, null, null, null, null, false, scan);
            JsonObject data = initialData(domains[i]);
            JsonObject config = data.getAsJsonObject("applicationConfig");
            config.addProperty("active", i == 2);
            config.addProperty("trial", i == 1);
            // The running version is listed for a forced update in all three cases, yet the first
            // two cases show their own dialog instead.
            config.getAsJsonObject("forceUpdate").getAsJsonArray("versions").add(BelritoApplication.instance.getCurrentVersion());
            initializer.applyInitialData(initializer.createGson().fromJson(data, InitialDataConfigDto.class));
            assertTrue(dialog().contains(scan.getString(messages[i])));
            assertNull(Realm.getDefaultInstance().where(ShopInfo.class).findFirst());
        }
        // The progress bar ends hidden after the dialogs.
        assertEquals(View.GONE, scan.progressBar.getVisibility());
    }

    @Test
    public void authenticateServerErrorShowsTheRetryDialog() throws Exception {
        // Every path answers 500, and only authenticate is reached before the dialog, with no
        // second attempt.
        serve(path -> new MockResponse().setResponseCode(500));
        Robolectric.buildActivity(ScanActivity.class).setup();
        awaitDialog(R.string.ann_error_has_occured);
        assertEquals(1, count("/authenticate"));
    }

    /** After a start that cached the config, showcase and sorts, a refused authenticate starts from them; a cached showcase that does not parse asks to retry. */
    @Test
    public void refusedAuthenticateStartsFromTheCache() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            assertEquals(Theme2MainTabbarActivity.class.getName(), startUp(shop).getComponent().getClassName());
            // From here on every call is refused with 401, after the successful start above has
            // cached its data.
            serve(path -> new MockResponse().setResponseCode(401));
            Robolectric.buildActivity(ScanActivity.class).setup();
            assertEquals(Theme2MainTabbarActivity.class.getName(), next(20000).getComponent().getClassName());
            // One call comes from the first start and one from this start; the 401 is not tried
            // again.
            assertEquals(2, count("/authenticate"));
            // A cached showcase that cannot be parsed makes the start from the cache fail.
            BelritoApplication.instance.preferences.edit().putString("showcaseJson", "{").commit();
            Robolectric.buildActivity(ScanActivity.class).setup();
            awaitDialog(R.string.ann_error_has_occured);
        } finally {
            shop.stop();
        }
    }
}
