/*
 * Drives the app's GraphQL client against a MockWebServer whose base URL is passed through the
 * "shop.baseUrl" system property, and checks the handlers that store replies in Realm and answer a
 * ResultCallback. Each test starts with an empty default Realm and a cleared log. heard gathers
 * answers, and await polls it while idling the main looper, because answers are posted there.
 * After each test the property is cleared and the server is stopped.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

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
import java.util.concurrent.atomic.AtomicInteger;

import app.checkout2.DbHelper;
import app.queries.CollectionNodesDefinition;
import com.shopify.graphql.support.ID;
import io.realm.Realm;
import io.realm.RealmList;
import model.Article;
import model.Collection;
import model.Product;
import com.shopify.buy3.GraphCallResult;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Catalog replies from a local shop: collections by ids in chunks, a category's products, stored blog articles. */
@RunWith(RobolectricTestRunner.class)
public class CatalogCallbacksTest {
    private final MockWebServer shop = new MockWebServer();
    private final List<Object> heard = new ArrayList<>();
    private BelritoApplication app;

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // The Robolectric application, cast to the app's class so its client and currency can be
        // used.
        app = (BelritoApplication) RuntimeEnvironment.getApplication();
        shop.start(InetAddress.getByName("127.0.0.1"), 0);
        // The trailing slash is dropped, as the client appends its own path.
        System.setProperty("shop.baseUrl", shop.url("/").toString().replaceAll("/$", ""));
        ShadowLog.clear();
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("shop.baseUrl");
        shop.shutdown();
    }

    /**
     * Up to 100 rounds of 50 ms, about 5 s, ending as soon as heard holds answers entries; it
     * never fails by itself, so a timeout shows up in the asserts that follow.
     */
    private void await(int answers) throws Exception {
        for (int wait = 0; heard.size() < answers && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Three chunks, as loadCollectionsByIds sends more than 50 ids: one answered, one with GraphQL errors, one failed. */
    @Test
    public void collectionsInChunksAreStoredAndAnsweredOnceAfterTheLastChunk() throws Exception {
        shop.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // JSON may write "/" as "\/", so escapes are undone before the body is searched
                // for a collection id.
                String body = request.getBody().readUtf8().replace("\\/", "/");
                // Chunk 0 (ids 1, 2) gets Collection 1 plus a null node, chunk 1 (ids 3, 4) gets a
                // GraphQL error, and chunk 2 (ids 5, 6) gets an HTTP 500.
                return body.contains("Collection/1") ? new MockResponse().setBody("{\"data\":{\"nodes\":[{\"__typename\":\"Collection\","
                        + "\"id\":\"gid://shopify/Collection/1\",\"title\":\"Hats\",\"handle\":\"hats\"},null]}}")
                        : body.contains("Collection/3") ? new MockResponse().setBody("{\"errors\":[{\"message\":\"Throttled\"}]}")
                        : new MockResponse().setResponseCode(500);
            }
        });
        // One counter is shared by all three handlers with a total of 3, so only the chunk that
        // finishes last answers.
        AtomicInteger counter = new AtomicInteger();
        // Chunk n asks for ids 2n+1 and 2n+2: 1 and 2, then 3 and 4, then 5 and 6.
        for (int chunk = 0; chunk < 3; chunk++) {
            // The query text is opened by hand, and the '}' appended after nodes closes it.
            StringBuilder text = new StringBuilder("query {");
            Storefront.QueryRootQuery query = new Storefront.QueryRootQuery(text);
            query.nodes(Arrays.asList(new ID("gid://shopify/Collection/" + (2 * chunk + 1)), new ID("gid://shopify/Collection/" + (2 * chunk + 2))),
                    CollectionNodesDefinition.INSTANCE);
            text.append('}');
            app.getClient().queryGraph(query).enqueue(new CollectionsByIdsHandler(query, counter, 3, heard::add, new ArrayList()));
        }
        // After the first answer the test waits 200 ms more and idles again, so a second answer
        // would also appear in heard and fail the single-true check.
        await(1);
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), heard);
        // Only Collection 1 is stored, the null node adds nothing, and the error reply and the 500
        // each add one report.
        assertEquals("Hats", DbHelper.findCollection("1").getTitle());
        assertEquals(1, Realm.getDefaultInstance().where(Collection.class).findAll().size());
        assertEquals(2, ShadowLog.getLogsForTag(ErrorReporter.TAG).size());
    }

    /** A category's product nodes, posted as CollectionNodesReplyHandler posts them: stored with the app's currency where they name none. */
    @Test
    public void categoryProductsAreStoredAndReported() throws Exception {
        // The product node has a price but no currency.
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"nodes\":[{\"__typename\":\"Product\",\"id\":\"p1\",\"title\":\"Hat\","
                + "\"priceRange\":{\"minVariantPrice\":{\"amount\":\"10.0\"}}}]}}"));
        // The currency the stored product must fall back to.
        app.currency = "EUR";
        ArrayList products = new ArrayList();
        // The inline Product fragment is written as raw text, and its final '}' closes the
        // fragment.
        Storefront.QueryRootQuery query = Storefront.query(q -> q.nodes(Arrays.asList(new ID("p1")), n -> {
            n.startInlineFragment("Product");
            n._queryBuilder.append("title,priceRange{minVariantPrice{amount}}}");
        }));
        // The client's callback returns kotlin.Unit; the result is handed to ProductListLoadTask
        // on the main looper.
        app.getClient().queryGraph(query).enqueue(result -> {
            new Handler(Looper.getMainLooper()).post(new ProductListLoadTask((GraphCallResult) result, products, heard::add));
            return kotlin.Unit.INSTANCE;
        });
        await(1);
        assertEquals(Arrays.asList(true), heard);
        Product stored = DbHelper.getProduct(Realm.getDefaultInstance(), "p1");
        assertEquals("Hat", stored.getTitle());
        assertEquals("EUR", stored.getCurrency());
        // The handler also adds the product to the list it was given.
        assertEquals(1, products.size());
    }

    /** Saved blog articles, reported on the main thread through BlogArticlesPoster: true with them only while some are stored. */
    @Test
    public void blogArticlesAnswerTrueOnlyWhileStored() throws Exception {
        ResultCallback callback = (success, args) -> heard.add(Arrays.asList(success, args));
        Article article = new Article();
        article.id = "a1";
        article.title = "News";
        RealmList<Article> articles = new RealmList<>();
        articles.add(article);
        // saveAll runs on a separate thread and is joined, but the poster's answer arrives through
        // the main looper, so await is still needed.
        Thread save = new Thread(() -> DbHelper.saveAll(articles, new BlogArticlesPoster(callback, "news", true, null, null)));
        save.start();
        save.join();
        await(1);
        // args holds the stored articles first, then the "news" and true given to the poster.
        Object[] args = (Object[]) ((List) heard.get(0)).get(1);
        assertEquals(true, ((List) heard.get(0)).get(0));
        assertEquals("News", ((Article) ((List) args[0]).get(0)).getTitle());
        assertEquals(Arrays.asList("news", true), Arrays.asList(args[1], args[2]));

        // Second part: an empty Realm and an empty list must answer false with no arguments.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        DbHelper.saveAll(new RealmList<Article>(), new BlogArticlesPoster(callback, "news", true, null, null));
        // A poster holding a Failure, answered false directly, must also answer false with no
        // arguments and report the error.
        ResultCallback failed = new BlogArticlesPoster(callback, "news", true, null, new GraphCallResult.Failure(new Exception("offline")));
        failed.onResult(false);
        // One answer from the first part and two from this one.
        await(3);
        for (int answer = 1; answer < 3; answer++) {
            assertEquals(false, ((List) heard.get(answer)).get(0));
            assertEquals(0, ((Object[]) ((List) heard.get(answer)).get(1)).length);
        }
        // The log was cleared in start, so the first report under the tag is the one from the
        // failed poster.
        assertTrue(ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0).msg.startsWith("getBlogArticleByIds java.lang.Exception: offline"));
    }

    /** Dropping an empty category's showcase item closes the Realm the task opened. */
    @Test
    public void emptyCategoryTaskClosesItsRealm() throws Exception {
        // An array, because the lambda can only write to an effectively final variable.
        Realm[] left = new Realm[1];
        Thread task = new Thread(() -> {
            // Realm keeps one counted instance per thread, so if the task left its instance open,
            // the next open and close would not close it and the where call would work.
            new ErrorActionTask("s1", 1).run();
            (left[0] = Realm.getDefaultInstance()).close();
        });
        task.start();
        task.join();
        // where on a closed Realm throws IllegalStateException, which shows the count reached
        // zero.
        assertThrows(IllegalStateException.class, () -> left[0].where(Product.class));
    }
}
