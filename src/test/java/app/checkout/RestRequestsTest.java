/*
 * Tests the search URL builders and the search and delivery-option requests against a local
 * MockWebServer whose answer depends on the request path. Each test starts from an emptied Realm
 * holding one settings row and one shop row. Integrations are switched on or off through the
 * static integration helper, which ReviewCallbacksTest's neighbours also call to enable a
 * provider. Replies reach the shared heard list through listeners that Volley calls on the main
 * looper, so the tests sleep and idle that looper until enough answers arrive. The static search
 * request queue is stopped and cleared after each test.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.AppSettings;
import app.model.ExtraField;
import app.model.ShopInfo;
import filter.FilterItem;
import io.realm.Realm;
import io.realm.RealmList;
import model.AppConfig;
import model.PaginationArgs;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Third-party search URLs and requests (SearchRequests), and the delivery options request's failure. */
@RunWith(RobolectricTestRunner.class)
public class RestRequestsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each entry is {success, data} as one listener call passed them; awaitAnswers counts its
     * size.
     */
    private final List<Object[]> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Wiping Realm first keeps integrations stored by an earlier test from choosing the
        // provider here; pageSize 24 reappears as resultsPerPage and limit in the expected URLs.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        AppSettings settings = new AppSettings();
        settings.storeId = "app";
        settings.pageSize = 24;
        settings.currency = true;
        realm.copyToRealmOrUpdate(settings);
        ShopInfo shop = new ShopInfo();
        shop.domain = "belrito.myshopify.com";
        realm.copyToRealmOrUpdate(shop);
        realm.commitTransaction();
        // Paths starting with /fail get a 500; every other path gets a JSON body echoing the path,
        // so a test can see which of several requests was answered.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/fail") ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"path\":\"" + request.getPath() + "\"}");
            }
        });
        // Port 0 lets the system pick a free port; server.url() reports it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Cleared so get(0) on the error reporter's tag reads this test's first report.
        ShadowLog.clear();
    }

    @After
    public void stop() throws Exception {
        // Nulling the static queue after stopping it keeps the next test from reusing a stopped
        // queue.
        if (SearchRequests.requestQueue != null) {
            SearchRequests.requestQueue.stop();
            SearchRequests.requestQueue = null;
        }
        server.shutdown();
    }

    /** Stores a shop integration, on or off, with its settings as key and value pairs. */
    public static void integration(String name, boolean active, String... settings) {
        // Settings are read as key, value pairs: ("siteId", "ss1") gives one field; an odd count
        // makes settings[i + 1] run past the array.
        AppConfig config = new AppConfig();
        config.name = name;
        config.active = active;
        config.settings = new RealmList<>();
        for (int i = 0; i < settings.length; i += 2) {
            ExtraField field = new ExtraField();
            field.key = settings[i];
            field.value = settings[i + 1];
            config.settings.add(field);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(config);
        realm.commitTransaction();
    }

    private static FilterItem facet(String type, String key, String value) {
        FilterItem item = new FilterItem();
        item.type = type;
        item.key = key;
        item.value = value;
        return item;
    }

    /**
     * Waits at most 100 rounds of 50 ms, about 5 s, and returns without failing, so a missing
     * answer shows up in the asserts that follow; idling the main looper delivers Volley's queued
     * responses.
     */
    private void awaitAnswers(int count) throws Exception {
        for (int wait = 0; heard.size() < count && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A newer search drops the one still pending; a failed one answers false and is reported under its provider. */
    @Test
    public void searchIsAnsweredAndANewerOneDropsThePendingOne() throws Exception {
        // Records {success, data}; for a search, data is an Object[] whose first element is the
        // parsed JSON body.
        ResponseListener listener = (success, data) -> heard.add(new Object[]{success, data});
        integration("searchspring", true);
        // Two requests back to back: the second is sent while the first is still pending, so only
        // the second should answer.
        SearchRequests.requestJson(server.url("/first").toString(), listener);
        SearchRequests.requestJson(server.url("/second").toString(), listener);
        awaitAnswers(1);
        // The extra 300 ms and idle give a dropped first request time to answer late, so the size
        // check below would catch it.
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals(true, heard.get(0)[0]);
        // The echoed path proves the surviving answer is the second request's.
        assertEquals("/second", ((JSONObject) ((Object[]) heard.get(0)[1])[0]).getString("path"));

        // Turning Searchspring off leaves Boost Commerce as the provider the failure report is
        // filed under.
        integration("searchspring", false);
        integration("boostcommerce", true);
        SearchRequests.requestJson(server.url("/fail").toString(), listener);
        awaitAnswers(2);
        assertEquals(false, heard.get(1)[0]);
        assertTrue(ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0).msg.contains("Channel: BoostCommerce"));
    }

    @Test
    public void urlsFollowTheEnabledProvider() {
        // With no provider enabled both builders return an empty string rather than a URL.
        assertEquals("", SearchRequests.buildSearchUrl("hat", null, null, 1, null));
        assertEquals("", SearchRequests.buildSuggestUrl("hat", null));

        // Searchspring goes first when both are on; its text and facets are encoded.
        integration("searchspring", true, "siteId", "ss1");
        integration("boostcommerce", true, "availableProductsOnly", "true");
        PaginationArgs sort = new PaginationArgs();
        sort.sortKey = "price";
        sort.descending = true;
        // Worked through: "red & hat" encodes as red%20%26%20hat, "dark red" as dark%20red, page 2
        // stays 2, and sortKey price with descending gives sort.price=desc.
        assertEquals("https://api.searchspring.net/api/search/autocomplete.json?siteId=ss1&resultsFormat=native&resultsPerPage=24"
                + "&bgfilter.ss_hidden=0&q=red%20%26%20hat&bgfilter.collection_id=c1&filter.color=dark%20red&page=2&sort.price=desc",
                SearchRequests.buildSearchUrl("red & hat", "c1", new ArrayList<>(Arrays.asList(facet(null, "color", "dark red"))), 2, sort));
        // The suggest URL for this provider carries no query parameters at all.
        assertEquals("https://suggest.searchspring.net/api/suggest/query", SearchRequests.buildSuggestUrl("hat", "c1"));

        // Boost Commerce: a collection facet scopes the search, a rating range becomes whole stars, the rest is encoded.
        integration("searchspring", false);
        ((BelritoApplication) RuntimeEnvironment.getApplication()).currency = "USD";
        // This sort key is passed through as sort=price-ascending unchanged.
        sort.sortKey = "price-ascending";
        ArrayList<FilterItem> facets = new ArrayList<>(Arrays.asList(facet("collection", "collection", "c9"),
                facet("review_ratings", "pf_r_review_ratings", "3.5:5"), facet("tag", "pf_t_color", "Dark Red")));
        // The collection facet c9 wins over the c1 argument as collection_scope; the 3.5 lower
        // bound becomes 4; "Dark Red" form-encodes as Dark+Red; USD is lowercased;
        // availableProductsOnly adds both availability flags.
        assertEquals("https://services.mybcapps.com/bc-sf-filter/filter?shop=belrito.myshopify.com&page=3&limit=24&build_filter_tree=true"
                + "&pf_r_review_ratings_show_exact_rating=false&pf_r_review_ratings=4&pf_t_color=Dark+Red&collection_scope=c9"
                + "&sort=price-ascending&currency=usd&product_available=true&variant_available=true",
                SearchRequests.buildFilterUrl("c1", facets, 3, sort));
        // Here c1 is used as the scope, since no collection facet is given.
        assertEquals("https://services.mybcapps.com/bc-sf-filter/search/suggest?shop=belrito.myshopify.com&q=red+hat"
                + "&build_filter_tree=true&collection_scope=c1&product_available=true&variant_available=true",
                SearchRequests.buildSuggestUrl("red hat", "c1"));
        // A null query gives an empty string, not a URL with an empty q.
        assertEquals("", SearchRequests.buildSuggestUrl(null, "c1"));
        // Rating ranges round their lower bound half up.
        for (String[] range : new String[][]{{"2.4-5", "2"}, {"2.5:5", "3"}, {"4.5:5", "5"}, {"any", "1"}}) {
            assertEquals(range[1], String.valueOf(SearchRequests.ratingStars(facet("review_ratings", "r", range[0]))));
        }
    }

    /** A delivery options request that fails, as loadDeliveryOptions sends it, answers false. */
    @Test
    public void failedDeliveryOptionsAnswerFalse() throws Exception {
        // A queue of its own, not SearchRequests' one, so stop() does not touch it; it is stopped
        // by hand after the answer.
        com.android.volley.RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        // The URL starts with /fail, so the dispatcher answers 500 and Volley calls the error
        // listener, here the DeliveryOptionsListener.
        queue.add(new JsonObjectRequest(Request.Method.GET,
                server.url("/fail/api/checkouts/k1/delivery_options.json").toString(), null, null,
                new DeliveryOptionsListener((success, args) -> heard.add(new Object[]{success, args}), 0)));
        awaitAnswers(1);
        queue.stop();
        assertEquals(false, heard.get(0)[0]);
        // A failure answers with an empty argument array, not with null.
        assertEquals(0, ((Object[]) heard.get(0)[1]).length);
        // The report starts with the request name, which is how it can be found among other
        // reports.
        assertTrue(ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0).msg.startsWith("getDeliveryOptions"));
    }
}
