package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.checkout2.DbHelper;
import graphql.EntityId;
import io.realm.Realm;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import model.Customer;
import model.Product;
import network.ApiResult;
import shopserver.ShopServer;

/** AppInitializer's catalog and backend service requests and the customer's Storefront requests, answered by the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupRequestsTest {
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private ShopServer shop;
    private BelritoApplication belrito;

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        shop = ShopServer.start();
        System.setProperty("shop.baseUrl", shop.url());
        System.setProperty("shop.storefrontToken", "belrito-storefront-token");
        belrito = BelritoApplication.instance;
        belrito.apiClient.basePath = shop.url();
        belrito.currency = "EUR";
    }

    @After
    public void stop() {
        System.clearProperty("shop.baseUrl");
        System.clearProperty("shop.storefrontToken");
        shop.stop();
    }

    private Object answer() throws InterruptedException {
        for (int wait = 0; heard.isEmpty() && wait < 200; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.poll();
    }

    private static EntityId id(String gid) {
        return new EntityId(Base64.getEncoder().encodeToString(gid.getBytes()));
    }

    private List<String> titles() throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (Object product : (List<?>) answer()) {
            titles.add(((Product) product).getTitle());
        }
        return titles;
    }

    /** C1: a product by handle, by id and by a list of ids is stored; an unknown handle answers false. */
    @Test
    public void productsByHandleIdAndIdsAreStored() throws Exception {
        AppInitializer.fetchProductsByHandle("straw-hat", heard::add);
        assertEquals(true, answer());
        AppInitializer.fetchProductsByHandle("no-such-hat", heard::add);
        assertEquals(false, answer());
        AppInitializer.fetchProductsByVariant(id("gid://shopify/Product/1002"), heard::add);
        assertEquals(true, answer());
        AppInitializer.fetchProductsInChunks(heard::add, new ArrayList<>(Arrays.asList(id("gid://shopify/Product/1001"), id("gid://shopify/Product/1004"))));
        assertEquals(true, answer());
        Realm realm = Realm.getDefaultInstance();
        List<String> handles = new ArrayList<>();
        for (String product : new String[]{"1001", "1002", "1003", "1004"}) {
            handles.add(DbHelper.getProduct(realm, id("gid://shopify/Product/" + product).a).getHandle());
        }
        assertEquals(Arrays.asList("linen-shirt", "denim-shirt", "straw-hat", "wool-scarf"), handles);
    }

    /** C7-C9: all products, a tag search without a keyword and a collection's products, each one page. */
    @Test
    public void searchesAndCollectionsAnswerAPageOfProducts() throws Exception {
        app.checkout2.ResultCallback page = (products, cursor, count, hasNextPage) -> heard.add(products == null ? new ArrayList<>() : products);
        AppInitializer.searchProducts(activity, null, null, page, null);
        assertEquals(Arrays.asList("Linen Shirt", "Denim Shirt", "Straw Hat", "Wool Scarf"), titles());
        AppInitializer.searchByTitleAndTags(activity, null, null, Arrays.asList("summer"), null, null, page, null);
        assertEquals(Arrays.asList("Linen Shirt", "Straw Hat"), titles());
        AppInitializer.searchCollection(activity, null, id("gid://shopify/Collection/302").a, page, null, null);
        assertEquals(Arrays.asList("Straw Hat", "Wool Scarf"), titles());
    }

    /** C15, C16, C20: with a signed-in customer, the loyalty credentials, the token renewal and the default address; the Zakeke switch, the currency rate and the backend's collections. */
    @Test
    public void customerAndBackendServicesAnswer() throws Exception {
        new AuthenticationEndpointsApi(belrito.apiClient).b(app.checkout2.ProductMapper.buildAuthenticateDto("belrito.myshopify.com",
                AuthenticateDto.EnvironmentEnum.LIVE, "en"), new ApiCallback<AuthenticateResponseDto>() {
            @Override
            public void onFailure(ApiException e, int code, java.util.Map<String, List<String>> headers) {
            }

            @Override
            public void onSuccess(AuthenticateResponseDto result, int code, java.util.Map<String, List<String>> headers) {
                heard.add(result.b());
            }

            @Override
            public void b(long done, long total, boolean last) {
            }

            @Override
            public void d(long done, long total, boolean last) {
            }
        });
        belrito.authToken = (String) answer();
        belrito.getGraphClient().mutate(b_2.a(m -> {
            m.b("customerAccessTokenCreate");
            m.a.append("(input:");
            new b_2.z2_2("ann@belrito.test", "linen-2024").a(m.a);
            m.a.append("){customerAccessToken{accessToken,expiresAt}}");
        })).d(heard::add);
        b_2.a3_2 created = (b_2.a3_2) ((b_2.t5_2) ((ApiResult.SuccessResult) answer()).response.data).c("customerAccessTokenCreate");
        Customer customer = new Customer();
        customer.email = "ann@belrito.test";
        customer.accessToken = ((b_2.y2_2) created.c("customerAccessToken")).l();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(customer);
        realm.commitTransaction();

        AppInitializer.loadLoyaltyLionCredentials((success, values) -> heard.add(success));
        assertEquals(true, answer());
        assertTrue(belrito.loyaltyToken.startsWith("lion-"));
        CheckoutRequests.loadCart(customer.accessToken, (success, values) -> heard.add(values[0]));
        assertTrue(answer() instanceof b_2.y2_2);
        CheckoutRequests.loadCollection(customer.accessToken, (success, values) -> heard.add(success));
        assertEquals(true, answer());

        AppInitializer.enableProductById("1001", heard::add);
        assertEquals(true, answer());
        AppInitializer.enableProductById("9999", heard::add);
        assertEquals(false, answer());
        belrito.preferences.edit().putString("shopneyMCSelectedCurrencyCode", "USD").commit();
        AppInitializer.fetchCurrencyRate(heard::add);
        assertEquals(true, answer());
        assertEquals(1.08f, belrito.preferences.getFloat("shopneyMCCurrencyRate", 0), 0.001f);
        AppInitializer.loadCollections((success, values) -> heard.add(values[0]));
        assertEquals(3, ((List<?>) answer()).size());
    }
}
