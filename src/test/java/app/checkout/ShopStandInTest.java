/*
 * Exercises the app's generated backend API, its Storefront GraphQL client and its Klaviyo
 * tracking against a local ShopServer started before each test. Setup empties Realm, starts the
 * server and points the shop, storefront token and outside base URL properties at it; teardown
 * clears them and stops the server. Every answer lands in one blocking queue, which answer()
 * drains one item at a time while idling the main looper so callbacks posted there can run. The
 * tests chain calls: a token from authenticate unlocks the initial data and review calls, a
 * product search feeds a node lookup, and a created customer token drives the login and the
 * address mutations.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.checkout2.DbHelper;
import app.checkout2.ProductMapper;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MenuDtoV2;
import model.ProductMetafields;
import com.shopify.buy3.GraphCallResult;
import shopserver.ShopServer;
import tracking.payload.KlaviyoTracker;

/** The app's backend, Storefront and Klaviyo requests answered by the shop stand-in (stubs/shopserver). */
@RunWith(RobolectricTestRunner.class)
public class ShopStandInTest {
    /**
     * Holds results of any type; callback() puts an Integer status code on failure and the result
     * on success, so tests tell them apart by type.
     */
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    private ShopServer shop;
    private BelritoApplication app;

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        shop = ShopServer.start();
        // Set after the server starts, since only then does its URL exist.
        System.setProperty("shop.baseUrl", shop.url());
        System.setProperty("shop.storefrontToken", "belrito-storefront-token");
        System.setProperty("outside.baseUrl", shop.url());
        app = (BelritoApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // Cleared so later tests in the same JVM do not keep pointing at this stopped server.
        System.clearProperty("shop.baseUrl");
        System.clearProperty("shop.storefrontToken");
        System.clearProperty("outside.baseUrl");
        shop.stop();
    }

    /**
     * Waits at most 200 rounds of 50 ms, about 10 s, then returns poll(), which is null if nothing
     * came.
     */
    private Object answer() throws InterruptedException {
        for (int wait = 0; heard.isEmpty() && wait < 200; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.poll();
    }

    private <T> ApiCallback<T> callback() {
        return new ApiCallback<T>() {
            @Override
            public void onFailure(ApiException e, int code, java.util.Map<String, List<String>> headers) {
                heard.add(code);
            }

            @Override
            public void onSuccess(T result, int code, java.util.Map<String, List<String>> headers) {
                heard.add(result);
            }

            @Override
            public void onDownloadProgress(long done, long total, boolean last) {
            }

            @Override
            public void onUploadProgress(long done, long total, boolean last) {
            }
        };
    }

    /** Startup's calls: a token for the shop's domain only, which the initial data and review calls need. */
    @Test
    public void backendAnswersStartupWithTheTokenItIssued() throws Exception {
        ApiClient client = new ApiClient();
        client.basePath = shop.url();
        // Without a token the server refuses with 401, which the failure branch records as the
        // code.
        new ApplicationConfigEndpointsApi(client).getInitialDataAsync("de", callback());
        assertEquals(401, answer());
        // A domain the server does not know is refused with 400.
        new AuthenticationEndpointsApi(client).authenticateAsync(ProductMapper.buildAuthenticateDto("other.myshopify.com", AuthenticateDto.EnvironmentEnum.LIVE, "de"), callback());
        assertEquals(400, answer());

        new AuthenticationEndpointsApi(client).authenticateAsync(ProductMapper.buildAuthenticateDto("belrito.myshopify.com", AuthenticateDto.EnvironmentEnum.LIVE, "de"), callback());
        AuthenticateResponseDto auth = (AuthenticateResponseDto) answer();
        assertEquals(false, auth.getMultiStore());
        // From here every call through this client carries the issued token.
        client.setAccessToken(auth.getToken());
        new ApplicationConfigEndpointsApi(client).getInitialDataAsync("de", callback());
        InitialDataConfigDto initial = (InitialDataConfigDto) answer();
        assertEquals("belrito.myshopify.com", initial.getApplicationConfig().getAppId());
        assertEquals(Arrays.asList(true, false), Arrays.asList(initial.getApplicationConfig().getActive(), initial.getApplicationConfig().getTrial()));
        assertEquals("EUR", initial.getShopConfig().getCurrency());
        // Index 1 of the menus is the shirts category; its value is a collection reference that
        // parseCollectionId reduces to 301.
        MenuDtoV2 shirts = initial.getMenus().get(1);
        assertEquals(Arrays.asList(MenuDtoV2.TypeEnum.CATEGORY, "Hemden"), Arrays.asList(shirts.getType(), shirts.getTitle()));
        assertEquals("301", com.belrito.base.util.AppHelper.parseCollectionId(shirts.getValue()));

        // Only the first callback argument, the summary, is queued.
        new IntegrationEndpointsApi(client).getProductReviewSummaryAsync("1001", new ProductReviewSummaryCallback("1001", "p1", (success, args) -> heard.add(args[0])));
        ProductMetafields summary = (ProductMetafields) answer();
        assertEquals(4.5f, summary.averageRating, 0);
        assertEquals(Long.valueOf(2), summary.reviewCount);
    }

    /** A tag search, then the products it found by id, stored as ProductListLoadTask stores them. */
    @Test
    public void productSearchReachesTheStoredProducts() throws Exception {
        // Arguments are written straight into the query text: first is 5, the tag search is
        // escaped as a quoted string, and sortKey is the TITLE enum.
        Storefront.QueryRootQuery search = Storefront.query(q -> q.products(args -> {
            args.startArgument("first");
            args.query.append(5);
            args.startArgument("query");
            GraphQlEscaper.appendQuotedString(args.query, "tag:summer");
            args.startArgument("sortKey");
            args.query.append(Storefront.ProductSortKeys.TITLE);
        }, page -> page._queryBuilder.append("edges{cursor,node{id}},pageInfo{hasNextPage}")));
        app.getGraphClient().queryGraph(search).enqueue(result -> heard.add(result));
        // A failed call would not be a GraphCallResult.Success, so the cast would throw and end
        // the test.
        Storefront.ProductConnection found = (Storefront.ProductConnection) ((Storefront.QueryRoot) ((GraphCallResult.Success) answer()).response.data).get("products");
        List<ID> ids = new ArrayList<>();
        found.getEdges().forEach(edge -> ids.add(((Storefront.Product) edge.get("node")).getId()));
        assertEquals(false, found.getPageInfo().getHasNextPage());

        // Set before the node query, ahead of ProductListLoadTask filling products.
        app.currency = "USD";
        ArrayList products = new ArrayList();
        Storefront.QueryRootQuery query = Storefront.query(q -> q.nodes(ids, n -> n.onProduct(p -> p._queryBuilder.append(",title,handle,priceRange{minVariantPrice{amount,currencyCode}}"))));
        app.getGraphClient().queryGraph(query).enqueue(result -> {
            // The task is posted to the main looper, which answer() idles, so it runs while the
            // test waits; it fills products and sends its result through heard::add.
            new Handler(Looper.getMainLooper()).post(new ProductListLoadTask((GraphCallResult) result, products, heard::add));
            // The enqueue callback is a Kotlin function, so the lambda returns Unit.
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(true, answer());
        // The list keeps the order of the ids from the search.
        assertEquals(Arrays.asList("Linen Shirt", "Straw Hat"), Arrays.asList(((model.Product) products.get(0)).getTitle(), ((model.Product) products.get(1)).getTitle()));
        // The second product is also stored in Realm and can be read back by its id.
        assertEquals("straw-hat", DbHelper.getProduct(Realm.getDefaultInstance(), ids.get(1).id).getHandle());
    }

    /** A login applied by LoginCallbackRunnable, whose Klaviyo events reach the stand-in, then address changes that later replies show. */
    @Test
    public void loginAndAddressChangesShowInLaterReplies() throws Exception {
        // Stored before the login so tracking finds the integration enabled.
        RestRequestsTest.integration("klaviyo", true, "klaviyoApiKey", "pk_belrito");
        // A queue left by an earlier test is dropped before the login's events are sent.
        KlaviyoTracker.requestQueue = null;
        // The field and its input are appended as raw query text, asking only for the token, its
        // expiry and user errors.
        Storefront.MutationQuery create = Storefront.mutation(m -> {
            m.startField("customerAccessTokenCreate");
            m._queryBuilder.append("(input:");
            new Storefront.CustomerAccessTokenCreateInput("ann@belrito.test", "linen-2024").appendTo(m._queryBuilder);
            m._queryBuilder.append("){customerAccessToken{accessToken,expiresAt},customerUserErrors{message}}");
        });
        app.getGraphClient().mutateGraph(create).enqueue(result -> heard.add(result));
        Storefront.CustomerAccessTokenCreatePayload created = (Storefront.CustomerAccessTokenCreatePayload) ((Storefront.Mutation) ((GraphCallResult.Success) answer()).response.data).get("customerAccessTokenCreate");
        String accessToken = ((Storefront.CustomerAccessToken) created.get("customerAccessToken")).getAccessToken();

        Storefront.QueryRootQuery customer = Storefront.query(q -> {
            q.startField("customer");
            // The access token is spliced into the query text unescaped.
            q._queryBuilder.append("(customerAccessToken:\"" + accessToken + "\"){id,firstName,lastName,email,phone,defaultAddress{id},addresses(first:10){edges{node{id}}}}");
        });
        app.getGraphClient().queryGraph(customer).enqueue(result -> {
            // LoginCallbackRunnable gets the result, a null first argument, the query, a callback
            // that queues success, a one-element customer holder, the token and an expiry time.
            new Handler(Looper.getMainLooper()).post(new LoginCallbackRunnable((GraphCallResult) result, null, customer,
                    (success, args) -> heard.add(success), new Storefront.Customer[1], accessToken, new DateTime("2030-01-01T00:00:00Z")));
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(true, answer());
        assertEquals("ann@belrito.test", DbHelper.getCustomer(Realm.getDefaultInstance()).email);
        // Waits for at least two requests at the server, up to about 5 s; no looper idle is needed
        // because only the server's record is read.
        for (int wait = 0; shop.received.size() < 2 && wait < 100; wait++) {
            Thread.sleep(50);
        }
        // The joined bodies are searched because the event's position among received requests is
        // not fixed.
        assertTrue(String.join("\n", shop.received).contains("\"event\":\"Log Into Account\""));

        ID porto = new ID("Z2lkOi8vc2hvcGlmeS9NYWlsaW5nQWRkcmVzcy84MDI=");
        // Token first, then id; the reply is taken off the queue but not checked here.
        app.getGraphClient().mutateGraph(Storefront.mutation(new CustomerAddressMutation(accessToken, porto))).enqueue(result -> heard.add(result));
        answer();
        // The same class with id first, then token, builds a different mutation; its reply is also
        // only drained.
        app.getGraphClient().mutateGraph(Storefront.mutation(new CustomerAddressMutation(new ID("Z2lkEr3fs1iocWjheE2MJUlmmR6cSVIfzqGeod64MYC="), accessToken)))
                .enqueue(result -> heard.add(result));
        answer();
        app.getGraphClient().queryGraph(customer).enqueue(result -> heard.add(result));
        Storefront.Customer changed = ((Storefront.QueryRoot) ((GraphCallResult.Success) answer()).response.data).getCustomer();
        // After both mutations the customer reads back with porto as default address and a single
        // address left.
        assertEquals(porto.id, ((Storefront.Response) changed.get("defaultAddress")).getId().id);
        assertEquals(1, ((Storefront.MailingAddressConnection) changed.get("addresses")).getEdges().size());
    }
}
