/*
 * Runs TranslationRequests against a MockWebServer. Setup stores app settings with French as the
 * selected language and the shop's domain. It then builds a Volley queue whose HurlStack rewrites
 * both translation services' base URLs to the local server, and sets that queue into
 * WeglotTranslator's private static field; teardown undoes all three. Each test enqueues a good
 * reply and then a 500, and checks the translated fields and the request sent. It then checks that
 * the failed request still calls back with success and logs an error naming its channel. Volley
 * delivers replies on the main looper, so await keeps idling it.
 */
package app.checkout2;

import static app.checkout.RestRequestsTest.integration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.belrito.BelritoApplication;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.checkout.ErrorReporter;
import app.model.AppSettings;
import app.model.ShopInfo;
import io.realm.Realm;
import io.swagger.client.model.CategoryDto;
import model.Collection;
import model.Page;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Translation requests sent through WeglotTranslator's queue to a local server in place of Weglot's and LangShop's. */
@RunWith(RobolectricTestRunner.class)
public class TranslationRequestsTest {
    /**
     * Bound to the loopback address on port 0, so the system picks a free port.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object[]> heard = new ArrayList<>();
    /**
     * Keeps success and the first argument, or null when none is passed, for each call.
     */
    private final app.checkout.ResultCallback callback = (success, args) -> heard.add(new Object[]{success, args.length > 0 ? args[0] : null});
    private RequestQueue queue;

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        AppSettings settings = new AppSettings();
        settings.storeId = "app";
        // The selected language becomes the target language in both services' request bodies.
        settings.selectedLanguage = "fr";
        realm.copyToRealmOrUpdate(settings);
        ShopInfo shop = new ShopInfo();
        // The domain is sent to one service as request_url, with an https prefix added.
        shop.domain = "belrito.myshopify.com";
        realm.copyToRealmOrUpdate(shop);
        realm.commitTransaction();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String local = server.url("/").toString();
        // Only the base is replaced, so the path and query the translator builds reach the server
        // unchanged. NoCache keeps any reply from being served twice.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(
                url -> url.replace("https://api.weglot.com/", local).replace("https://api.langshop.app/", local))));
        queue.start();
        useQueue(queue);
        // Clearing the log makes entry 0 under the error tag belong to this test.
        ShadowLog.clear();
    }

    @After
    public void stop() throws Exception {
        // The field is reset after stopping, so no later test sends through a stopped queue to a
        // shut-down server.
        queue.stop();
        useQueue(null);
        server.shutdown();
    }

    /** WeglotTranslator keeps its queue private. */
    private static void useQueue(RequestQueue queue) throws Exception {
        // The field is static, so it is set with a null instance.
        Field field = WeglotTranslator.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        field.set(null, queue);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round. On
     * timeout it returns quietly and the following assertions fail instead.
     */
    private void await(int answers) throws Exception {
        for (int wait = 0; heard.size() < answers && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void weglotTranslatesAPageAndAFailedRequestPassesItOnUntranslated() throws Exception {
        // Sets up an active weglot integration with apiKey wg1 and languageFrom en.
        integration("weglot", true, "apiKey", "wg1", "languageFrom", "en");
        server.enqueue(new MockResponse().setBody("{\"to_words\":[\"À propos\",\"Bonjour\"]}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        Page page = new Page();
        page.title = "About";
        page.description = "Hello";
        // The title and description go out as words 0 and 1 and come back in that order.
        TranslationRequests.translatePage(page, callback);
        await(1);
        assertEquals("À propos", page.title);
        assertEquals("Bonjour", page.description);
        assertEquals(true, heard.get(0)[0]);
        RecordedRequest request = server.takeRequest();
        // The key travels in the query string; l_from comes from the integration and l_to from the
        // selected language.
        assertEquals("POST /translate?api_key=wg1 HTTP/1.1", request.getRequestLine());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("en", body.getString("l_from"));
        assertEquals("fr", body.getString("l_to"));
        assertEquals("https://belrito.myshopify.com", body.getString("request_url"));
        assertEquals("Hello", body.getJSONArray("words").getJSONObject(1).getString("w"));

        // This request gets the queued 500. The callback still reports success and hands back the
        // page with its title untranslated.
        Page other = new Page();
        other.title = "Contact";
        TranslationRequests.translatePage(other, callback);
        await(2);
        assertEquals(true, heard.get(1)[0]);
        assertEquals("Contact", ((Page) heard.get(1)[1]).title);
        assertTrue(ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0).msg.contains("Channel: Weglot"));
    }

    /** LangShop gets only the collections the backend names as categories; it translates no pages. */
    @Test
    public void langShopIsAskedOnlyForTheCollectionsTheBackendNames() throws Exception {
        // The backend categories name only c2, so Caps alone is sent, under the key
        // collection.keyName, and Hats keeps its title.
        integration("langshop", true);
        ((BelritoApplication) RuntimeEnvironment.getApplication()).categories =
                Arrays.asList(new Gson().fromJson("{\"id\":\"c2\",\"name\":\"Caps\"}", CategoryDto.class));
        server.enqueue(new MockResponse().setBody("{\"to_words\":[\"Casquettes\"]}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        List<Collection> collections = new ArrayList<>();
        for (String[] values : new String[][]{{"c1", "Hats"}, {"c2", "Caps"}}) {
            Collection collection = new Collection();
            collection.id = values[0];
            collection.title = values[1];
            collections.add(collection);
        }
        TranslationRequests.translateCategories(collections, callback);
        await(1);
        assertEquals(Arrays.asList("Hats", "Casquettes"), Arrays.asList(collections.get(0).title, collections.get(1).title));
        assertEquals(true, heard.get(0)[0]);
        RecordedRequest request = server.takeRequest();
        assertEquals("/translate", request.getPath());
        assertEquals("{\"to\":\"fr\",\"words\":[{\"key\":\"collection.keyName\",\"text\":\"Caps\"}]}", request.getBody().readUtf8());

        // The second request meets the 500 and still reports success.
        TranslationRequests.translateCategories(collections, callback);
        await(2);
        assertEquals(true, heard.get(1)[0]);
        assertTrue(ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0).msg.contains("Channel: LangShop"));
        // With this integration a page is refused at once with false, checked without waiting for
        // any reply.
        TranslationRequests.translatePage(new Page(), callback);
        assertEquals(false, heard.get(2)[0]);
    }
}
