/*
 * Seeds Realm with a shop domain, enables a Klaviyo integration with key "pk_test", sets
 * ANDROID_ID to "dev1" and the default zone to UTC, and routes shop and Klaviyo traffic to two
 * local MockWebServers. login queues one reply, sends the customer query for token "tok", posts a
 * LoginCallbackRunnable with the result to the main looper and waits for its answer. The After
 * method restores the zone and stops the Klaviyo queue and both servers.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.matomo.sdk.QueryParams;
import app.checkout2.DbHelper;
import app.model.ShopInfo;
import com.belrito.base.util.Tracker;
import com.shopify.graphql.support.Error;
import io.realm.Realm;
import com.shopify.buy3.GraphCallResult;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tracking.payload.KlaviyoTracker;
import tracking.payload.KlaviyoTrackerTest;

/**
 * The customer query that follows a new access token, sent to a local shop, and its reply applied by
 * LoginCallbackRunnable on the main thread as CategoryProductsHandler posts it. Klaviyo's requests go to a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackRunnableTest {
    private final MockWebServer shop = new MockWebServer();
    private final MockWebServer klaviyo = new MockWebServer();
    private final List<Object[]> heard = new ArrayList<>();
    /**
     * Read when the test instance is built, before start changes it, so stop can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private BelritoApplication app;

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        ShopInfo info = new ShopInfo();
        info.domain = "belrito.myshopify.com";
        realm.copyToRealmOrUpdate(info);
        realm.commitTransaction();
        RestRequestsTest.integration("klaviyo", true, "klaviyoApiKey", "pk_test");
        app = (BelritoApplication) RuntimeEnvironment.getApplication();
        // The device id and zone are fixed, so every run logs in with the same values.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        shop.start(InetAddress.getByName("127.0.0.1"), 0);
        klaviyo.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("shop.baseUrl", shop.url("/").toString().replaceAll("/$", ""));
        // Klaviyo's request queue is replaced with one that sends to the local server; stop halts
        // it and resets the field to null so no later test uses it.
        KlaviyoTracker.requestQueue = KlaviyoTrackerTest.sendingTo(klaviyo);
    }

    @After
    public void stop() throws Exception {
        KlaviyoTracker.requestQueue.stop();
        KlaviyoTracker.requestQueue = null;
        System.clearProperty("shop.baseUrl");
        TimeZone.setDefault(zone);
        shop.shutdown();
        klaviyo.shutdown();
    }

    /** Queries the customer of token "tok" with the reply given and waits for the runnable's answer. */
    private Storefront.Customer[] login(MockResponse reply) throws Exception {
        // The reply is queued before the query is sent, so the query gets it.
        shop.enqueue(reply);
        Storefront.QueryRootQuery query = Storefront.query(q -> {
            q.startField("customer");
            // The query's arguments and selection are added as raw text after the field name.
            q._queryBuilder.append("(customerAccessToken:\"tok\"){id,firstName,lastName,email,phone}");
        });
        Storefront.Customer[] customers = new Storefront.Customer[1];
        // The expiry must come back unchanged, as a Date, in the answer's third argument.
        DateTime expiresAt = new DateTime("2030-01-01T00:00:00Z");
        app.getGraphClient().queryGraph(query).enqueue(result -> {
            // The runnable gets the customers array, and the answer's second argument must be the
            // same object as its first slot, which login returns.
            new Handler(Looper.getMainLooper()).post(new LoginCallbackRunnable((GraphCallResult) result, null, query,
                    (success, args) -> heard.add(new Object[]{success, args}), customers, "tok", expiresAt));
            return kotlin.Unit.INSTANCE;
        });
        // The count is taken first, so a second login waits for a new answer and not the one
        // already heard.
        int answers = heard.size();
        // Up to 100 rounds of 50 ms, idling the main looper where the runnable runs.
        for (int wait = 0; heard.size() == answers && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return customers;
    }

    @Test
    public void loginKeepsTheTokenAndCustomerTracksItAndAnswersTrue() throws Exception {
        // With this e-mail the identify event's Base64 holds a '+', which its query must escape.
        Storefront.Customer[] customers = login(new MockResponse().setBody("{\"data\":{\"customer\":{\"id\":\"gid://shopify/Customer/3\","
                + "\"firstName\":\"Ann\",\"lastName\":null,\"email\":\"a~b@shop.test\",\"phone\":\"+4712345678\"}}}"));

        Object[] answer = heard.get(0);
        assertEquals(true, answer[0]);
        Object[] args = (Object[]) answer[1];
        assertEquals("tok", args[0]);
        assertSame(customers[0], args[1]);
        assertEquals(new DateTime("2030-01-01T00:00:00Z").toDate(), args[2]);
        // A successful login stores the customer with its token, saves the token in preferences,
        // sets loggedIn and sends a LOGIN event to Matomo.
        assertEquals("tok", DbHelper.getCustomer(Realm.getDefaultInstance()).accessToken);
        assertEquals("a~b@shop.test", DbHelper.getCustomer(Realm.getDefaultInstance()).email);
        assertEquals("tok", app.preferences.getString("shopifyToken", null));
        assertTrue(app.loggedIn);
        assertEquals("LOGIN", Tracker.getInstance().matomoTracker.last(QueryParams.EVENT_ACTION).get(QueryParams.EVENT_ACTION));

        // Volley sends the two requests on parallel threads.
        java.util.Map<String, JSONObject> events = new java.util.HashMap<>();
        // Keyed by path, because the two requests may arrive in either order.
        for (int request = 0; request < 2; request++) {
            RecordedRequest sent = klaviyo.takeRequest(5, TimeUnit.SECONDS);
            events.put(sent.getRequestUrl().encodedPath(), KlaviyoTrackerTest.event(sent));
        }
        assertEquals("Log Into Account", events.get("/api/track").getString("event"));
        assertEquals("Shopify Account", events.get("/api/track").getJSONObject("properties").getString("method"));
        assertEquals("pk_test", events.get("/api/identify").getString("token"));
        assertEquals("a~b@shop.test", events.get("/api/identify").getJSONObject("properties").getString("$email"));
    }

    @Test
    public void refusedLoginAnswersFalseWithTheErrorAndKeepsNothing() throws Exception {
        // A GraphQL error with a null customer must answer false with the Error, and a 500 must
        // answer false with an Exception.
        login(new MockResponse().setBody("{\"errors\":[{\"message\":\"Unidentified customer\"}],\"data\":{\"customer\":null}}"));
        login(new MockResponse().setResponseCode(500));

        assertEquals(false, heard.get(0)[0]);
        assertEquals("Unidentified customer", ((Error) ((Object[]) heard.get(0)[1])[0]).message);
        assertEquals(false, heard.get(1)[0]);
        assertTrue(((Object[]) heard.get(1)[1])[0] instanceof Exception);
        // A refused login stores no customer, leaves loggedIn false and sends no Klaviyo request.
        assertNull(DbHelper.getCustomer(Realm.getDefaultInstance()));
        assertFalse(app.loggedIn);
        assertEquals(0, klaviyo.getRequestCount());
    }
}
