/*
 * Tests the Klaviyo tracker's sent events and its payload builders under Robolectric. Before each
 * test, the default Realm is emptied, the Android ID is set to dev1, and a MockWebServer is
 * started on loopback. A Volley queue that rewrites the Klaviyo host to that server is installed
 * as the tracker's static queue. Records go into Realm through store, and the payloads look them
 * up by id. Sent events are read back by decoding each recorded request's base64 data parameter,
 * while payload objects are turned into JSON directly through KlaviyoTracker.toJson.
 */
package tracking.payload;

import static app.checkout.RestRequestsTest.integration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import model.Article;
import model.Collection;
import model.Customer;
import model.Page;
import model.Product;
import model.ProductVariant;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Klaviyo events, sent through the tracker's queue to a local server in place of Klaviyo's, and the payloads they carry. */
@RunWith(RobolectricTestRunner.class)
public class KlaviyoTrackerTest {
    /**
     * Started in each setup on port 0, so the system picks a free port, and shut down after each
     * test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deleting every Realm record keeps customers and products stored by one test out of the
        // next, since payloads look records up by id.
        realm.deleteAll();
        realm.commitTransaction();
        // The tracker's anonymous and profile ids are built from this Android ID, as Android:dev1
        // in the checks below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Installed as the tracker's static queue, so every event tracked in these tests goes to
        // the local server.
        KlaviyoTracker.requestQueue = sendingTo(server);
    }

    @After
    public void stop() throws Exception {
        // The queue's dispatcher threads are stopped before its static slot is cleared and the
        // server shut down.
        KlaviyoTracker.requestQueue.stop();
        KlaviyoTracker.requestQueue = null;
        server.shutdown();
    }

    static void store(Object... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Object object : objects) {
            // Customers are inserted with copyToRealm; every other object is inserted or updated
            // by primary key and must be a RealmModel, or the cast fails.
            if (object instanceof Customer) {
                realm.copyToRealm((Customer) object);
            } else {
                realm.copyToRealmOrUpdate((RealmModel) object);
            }
        }
        realm.commitTransaction();
    }

    /** A queue that sends Klaviyo's requests to the server instead. */
    public static RequestQueue sendingTo(MockWebServer server) {
        // The server's root URL ends in a slash, so it replaces the Klaviyo prefix and keeps the
        // rest of the path, such as /api/track.
        String local = server.url("/").toString();
        // NoCache sends every request to the network; the rewriter leaves URLs without the Klaviyo
        // prefix unchanged.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> url.replace("https://a.klaviyo.com/", local))));
        // Requests are dispatched only once the queue has started.
        queue.start();
        return queue;
    }

    /** The event a request carries in its "data" query parameter, read as a server reads a query. */
    public static JSONObject event(RecordedRequest request) throws Exception {
        // The data parameter holds the event's JSON as base64 of its UTF-8 bytes, and is decoded
        // here with the standard decoder.
        return new JSONObject(new String(Base64.getDecoder().decode(request.getRequestUrl().queryParameter("data")), "UTF-8"));
    }

    private static JSONObject json(Object payload) {
        return KlaviyoTracker.toJson(payload);
    }

    private static String base64(String text) {
        // getBytes uses the platform charset; the ids encoded here are plain ASCII, so the result
        // is the same as with UTF-8.
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    @Test
    public void collectionViewedAndAbandonedPushOpenedReachTheTrackEndpointWhileKlaviyoIsActive() throws Exception {
        Customer customer = new Customer();
        customer.email = "ann@shop.test";
        store(customer);
        // While the integration is inactive, the collection view below must send nothing; the
        // final request count of 2 shows it was dropped, not just late.
        integration("klaviyo", false, "klaviyoApiKey", "pk_test");
        KlaviyoTracker.trackCollectionViewed("c1", "Hats");
        integration("klaviyo", true, "klaviyoApiKey", "pk_test");
        KlaviyoTracker.trackAbandonedPushOpened();

        // The first request to arrive must therefore be the push-opened event; takeRequest waits
        // up to five seconds for it.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/track", request.getRequestUrl().encodedPath());
        JSONObject event = event(request);
        assertEquals("Abandoned Push Notification Opened", event.getString("event"));
        assertEquals("pk_test", event.getString("token"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("ANDROID", properties.getString("channel"));
        assertEquals("en-US", properties.getString("language_code"));
        JSONObject profile = event.getJSONObject("customer_properties");
        assertEquals("ann@shop.test", profile.getString("$email"));
        // With a stored customer that has an email, the Android ID appears as $anonymous and there
        // is no $id; the profile test below, with no customer, gets it as $id instead.
        assertEquals("Android:dev1", profile.getString("$anonymous"));
        assertFalse(profile.has("$id"));

        KlaviyoTracker.trackCollectionViewed("c1", "Hats");
        event = event(server.takeRequest(5, TimeUnit.SECONDS));
        assertEquals("Collection Viewed", event.getString("event"));
        assertEquals("Hats", event.getJSONObject("properties").getString("collection_title"));
        assertEquals(2, server.getRequestCount());
    }

    /** Payloads built from stored records: ids are read out of Storefront ids, and what is missing is left out. */
    @Test
    public void payloadsCarryTheStoredRecords() throws Exception {
        // No customer is stored in this test, so the profile uses the Android ID as $id and has no
        // email.
        JSONObject profile = json(new ProfilePayload());
        assertEquals("Android:dev1", profile.getString("$id"));
        assertFalse(profile.has("$email"));

        Product product = new Product();
        // Base64 of a Storefront gid; the payload decodes it and keeps the trailing number, 7.
        product.id = base64("gid://shopify/Product/7");
        product.title = "Hat";
        product.price = 20.0;
        product.variants = new RealmList<>();
        for (Double compareAt : new Double[]{30.0, null, 25.0}) {
            ProductVariant variant = new ProductVariant();
            variant.compareAtPrice = compareAt;
            product.variants.add(variant);
        }
        Collection collection = new Collection();
        // A plain gid, not base64, from which the payload still reads 42.
        collection.id = "gid://shopify/Collection/42";
        collection.title = "Summer";
        // Stored so the payloads can find these records by id.
        store(product, collection);

        JSONObject viewed = json(new ProductPayload(product.id, "PRODUCT"));
        assertEquals("7", viewed.getString("product_id"));
        assertEquals("Hat", viewed.getString("product_title"));
        JSONObject category = json(new ProductPayload(collection.id, "CATEGORY"));
        assertEquals("42", category.getString("collection_id"));
        assertEquals("Summer", category.getString("collection_title"));
        // Fields the stored collection lacks are left out as keys, not written as empty values.
        assertFalse(category.has("image_url") || category.has("product_id"));

        // The lowest compare-at price counts while it is above the price.
        JSONObject variant = json(new VariantPayload(product));
        // The compare-at prices are 30, none and 25 against a price of 20: the missing one does
        // not count, and 25, the lowest, is above 20.
        assertEquals(25.0, variant.getDouble("compare_at_price"), 0);
        product.price = 26.0;
        // At a price of 26, the lowest compare-at price, 25, is no longer above it, so the key is
        // left out.
        assertFalse(json(new VariantPayload(product)).has("compare_at_price"));

        Page page = new Page();
        page.id = base64("gid://shopify/Page/12");
        assertEquals("12", json(new PagePayload(page)).getString("page_id"));
        Article article = new Article();
        article.id = base64("gid://shopify/Article/5");
        // An article's id is reported under blog_id.
        assertEquals("5", json(new ArticlePayload(article)).getString("blog_id"));
    }

    /** Payloads built from Storefront objects: the cart against the app's cart, an order, a tracked order and an address. */
    @Test
    public void payloadsReadTheCartOrdersAndCustomer() throws Exception {
        // The Robolectric application is the app's own application class, which holds the cart,
        // checkout, preferences and guest flag used below.
        BelritoApplication app = (BelritoApplication) RuntimeEnvironment.getApplication();
        Product product = new Product();
        product.id = "gid://shopify/Product/1";
        product.title = "Hat";
        product.handle = "hat";
        product.price = 10.0;
        ProductVariant small = new ProductVariant();
        small.id = "gid://shopify/ProductVariant/11";
        small.productId = product.id;
        small.title = "S";
        small.price = 9.0;
        ProductVariant large = new ProductVariant();
        large.id = "gid://shopify/ProductVariant/12";
        large.productId = product.id;
        large.title = "L";
        // The large variant is stored without a price.
        store(product, small, large);
        app.addToCart(small.id, 2);
        app.addToCart(large.id, 3);
        // This variant is not stored, and it appears in none of the variant arrays below.
        app.addToCart("gid://shopify/ProductVariant/99", 1);
        // The app's checkout id is base64 of a gid with a query; transaction_id keeps only ab12.
        app.checkout = (Storefront.Checkout) new Storefront.Checkout().fill(new JSONObject("{\"id\":\"" + base64("gid://shopify/Checkout/ab12?key=k") + "\"}"));
        Storefront.Checkout cart = (Storefront.Checkout) new Storefront.Checkout().fill(new JSONObject("{\"currencyCode\":\"EUR\",\"totalPriceV2\":{\"amount\":\"51.5\"},"
                + "\"lineItems\":{\"edges\":[{\"node\":{\"quantity\":2}},{\"node\":{\"quantity\":3}}]}}"));

        JSONObject payload = json(new CartPayload(cart));
        assertEquals("ab12", payload.getString("transaction_id"));
        assertEquals(51.5, payload.getDouble("total_cart_value"), 0);
        assertEquals("[\"1\"]", payload.getJSONArray("product_ids").toString());
        // Both variants belong to product 1, so there is one product id but one product price, 10,
        // for each variant.
        assertEquals("[10,10]", payload.getJSONArray("product_prices").toString());
        assertEquals("[\"11\",\"12\"]", payload.getJSONArray("variant_ids").toString());
        assertEquals("[\"S\",\"L\"]", payload.getJSONArray("variant_titles").toString());
        // Only the small variant has a price, 9, so the list has a single entry.
        assertEquals("[9]", payload.getJSONArray("variant_prices").toString());
        // Counted from the checkout's line items, 2 + 3 = 5, not from the app cart's 6 units.
        assertEquals(5, payload.getInt("total_cart_items_count"));
        assertEquals("EUR", payload.getString("currency"));

        // The second line item, with an empty title and no variant, is left out of both item
        // arrays.
        Storefront.Order order = (Storefront.Order) new Storefront.Order().fill(new JSONObject("{\"id\":\"gid://shopify/Order/9\","
                + "\"totalPriceV2\":{\"amount\":\"20.5\",\"currencyCode\":\"USD\"},\"lineItems\":{\"edges\":["
                + "{\"node\":{\"title\":\"Hat\",\"variant\":{\"id\":\"" + base64("gid://shopify/ProductVariant/11") + "\"}}},"
                + "{\"node\":{\"title\":\"\",\"variant\":null}}]}}"));
        payload = json(new OrderPayload(order));
        assertEquals("9", payload.getString("order_id"));
        assertEquals(20.5, payload.getDouble("$value"), 0);
        assertEquals("[\"11\"]", payload.getJSONArray("order_items_ids").toString());
        assertEquals("[\"Hat\"]", payload.getJSONArray("order_items_titles").toString());
        // An empty tracking URL leaves the key out.
        assertFalse(json(new OrderTrackingPayload(order, "")).has("order_tracking_url"));

        // The zip stays the string 0150, with its leading zero kept.
        Storefront.MailingAddress address = (Storefront.MailingAddress) new Storefront.MailingAddress().fill(new JSONObject("{\"firstName\":\"Ann\",\"city\":\"Oslo\",\"zip\":\"0150\"}"));
        Customer customer = new Customer();
        customer.email = "ann@shop.test";
        store(customer);
        // commit writes the preference synchronously, before the payload reads it.
        app.preferences.edit().putString("email", "guest@shop.test").commit();
        // When signed in, the stored customer's email is used over the one in preferences; in
        // guest mode below, the preference email is used instead.
        app.guestMode = false;
        payload = json(new CustomerPayload(address));
        assertEquals("ann@shop.test", payload.getString("email"));
        assertEquals("Ann", payload.getString("first_name"));
        assertEquals("0150", payload.getString("zip"));
        app.guestMode = true;
        assertEquals("guest@shop.test", json(new CustomerPayload(address)).getString("email"));
    }
}
