/*
 * Runs AppInitializer's catalog and backend service calls, CheckoutRequests' customer and checkout
 * calls and three activities against a local ShopServer started before each test. Setup empties
 * Realm, points the shop properties and the application's API client at the server and sets the
 * currency to EUR. Answers arrive through callbacks into one blocking queue; answer() and until()
 * sleep and idle the main looper until something arrives or about 10 s pass. Several tests depend
 * on order: the cart must be loaded into a checkout before discount or delivery calls, and a
 * customer must be stored before the loyalty, cart and address calls.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.service.FirebaseMessageService;
import com.shopify.buy3.Storefront;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import app.checkout2.DbHelper;
import app.model.ShopInfo;
import com.shopify.graphql.support.ID;
import io.realm.Realm;
import model.Customer;
import model.Product;
import com.shopify.buy3.GraphCallResult;
import shopserver.ShopServer;

/** AppInitializer's catalog and backend service requests and the customer's Storefront requests, answered by the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupRequestsTest {
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    /**
     * Built when the test instance is created, before start(), and passed where the calls need an
     * activity.
     */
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
        // The application's shared API client is redirected here, since the backend calls use it,
        // not the shop.baseUrl property.
        belrito.apiClient.basePath = shop.url();
        belrito.currency = "EUR";
    }

    @After
    public void stop() {
        System.clearProperty("shop.baseUrl");
        System.clearProperty("shop.storefrontToken");
        // Clears outside.baseUrl too, which only the delivery options test sets.
        System.clearProperty("outside.baseUrl");
        shop.stop();
    }

    /**
     * Returns null when nothing arrives within about 10 s.
     */
    private Object answer() throws InterruptedException {
        for (int wait = 0; heard.isEmpty() && wait < 200; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.poll();
    }

    /**
     * Same wait shape as answer(), for states the test reads directly rather than through the
     * queue.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; !done.getAsBoolean() && wait < 200; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Storefront ids are the base64 of the gid text, so the test can name products and variants by
     * number.
     */
    private static ID id(String gid) {
        return new ID(Base64.getEncoder().encodeToString(gid.getBytes()));
    }

    /**
     * Expects a list of Product as the next answer; a timeout's null makes the loop throw.
     */
    private List<String> titles() throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (Object product : (List<?>) answer()) {
            titles.add(((Product) product).getTitle());
        }
        return titles;
    }

    /** A product by handle, by id and by a list of ids is stored; an unknown handle answers false. */
    @Test
    public void productsByHandleIdAndIdsAreStored() throws Exception {
        // A known handle answers true after storing the product; an unknown one answers false.
        AppInitializer.fetchProductsByHandle("straw-hat", heard::add);
        assertEquals(true, answer());
        AppInitializer.fetchProductsByHandle("no-such-hat", heard::add);
        assertEquals(false, answer());
        AppInitializer.fetchProductsByVariant(id("gid://shopify/Product/1002"), heard::add);
        assertEquals(true, answer());
        // Two ids in one call; together with the two above, every one of the four products is
        // stored.
        AppInitializer.fetchProductsInChunks(heard::add, new ArrayList<>(Arrays.asList(id("gid://shopify/Product/1001"), id("gid://shopify/Product/1004"))));
        assertEquals(true, answer());
        Realm realm = Realm.getDefaultInstance();
        List<String> handles = new ArrayList<>();
        for (String product : new String[]{"1001", "1002", "1003", "1004"}) {
            handles.add(DbHelper.getProduct(realm, id("gid://shopify/Product/" + product).id).getHandle());
        }
        // Reading each product back by id shows all four handles in id order.
        assertEquals(Arrays.asList("linen-shirt", "denim-shirt", "straw-hat", "wool-scarf"), handles);
    }

    /** All products, a tag search without a keyword, a collection's products, all collections. */
    @Test
    public void searchesAndCollectionsAnswerAPageOfProducts() throws Exception {
        // A null product list is queued as an empty list so titles() can still iterate it.
        app.checkout2.ResultCallback page = (products, cursor, count, hasNextPage) -> heard.add(products == null ? new ArrayList<>() : products);
        AppInitializer.searchProducts(activity, null, null, page, null);
        assertEquals(Arrays.asList("Linen Shirt", "Denim Shirt", "Straw Hat", "Wool Scarf"), titles());
        // No keyword, only the summer tag, which two of the four products carry.
        AppInitializer.searchByTitleAndTags(activity, null, null, Arrays.asList("summer"), null, null, page, null);
        assertEquals(Arrays.asList("Linen Shirt", "Straw Hat"), titles());
        // The collection is given by its encoded id string.
        AppInitializer.searchCollection(activity, null, id("gid://shopify/Collection/302").id, page, null, null);
        assertEquals(Arrays.asList("Straw Hat", "Wool Scarf"), titles());
        AppInitializer.loadShopCollections(activity, null, heard::add, new ArrayList<>());
        assertEquals(true, answer());
        // Three collections are stored in Realm.
        assertEquals(3, Realm.getDefaultInstance().where(model.Collection.class).findAll().size());
    }

    /** Push authenticate, then with a signed-in customer loyalty, token renewal, default address, checkout from the cart with a discount; Zakeke, currency rate, backend collections. */
    @Test
    public void customerAndBackendServicesAnswer() throws Exception {
        // The domain is set before the push token so the authenticate triggered by onNewToken has
        // one.
        belrito.shopDomain = "belrito.myshopify.com";
        new FirebaseMessageService().onNewToken("push-token");
        // Waits up to about 5 s for authToken without idling the looper; the backend calls further
        // down rely on it.
        for (int wait = 0; belrito.authToken == null && wait < 100; wait++) {
            Thread.sleep(50);
        }
        belrito.getGraphClient().mutateGraph(Storefront.mutation(m -> {
            m.startField("customerAccessTokenCreate");
            m._queryBuilder.append("(input:");
            new Storefront.CustomerAccessTokenCreateInput("ann@belrito.test", "linen-2024").appendTo(m._queryBuilder);
            m._queryBuilder.append("){customerAccessToken{accessToken,expiresAt}}");
        })).enqueue(heard::add);
        Storefront.CustomerAccessTokenCreatePayload created = (Storefront.CustomerAccessTokenCreatePayload) ((Storefront.Mutation) ((GraphCallResult.Success) answer()).response.data).get("customerAccessTokenCreate");
        // Stored in Realm so the later calls find a signed-in customer with its token.
        Customer customer = new Customer();
        customer.email = "ann@belrito.test";
        customer.accessToken = ((Storefront.CustomerAccessToken) created.get("customerAccessToken")).getAccessToken();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(customer);
        realm.commitTransaction();

        AppInitializer.loadLoyaltyLionCredentials((success, values) -> heard.add(success));
        assertEquals(true, answer());
        assertTrue(belrito.loyaltyToken.startsWith("lion-"));
        // loadCart answers with a CustomerAccessToken as its first value.
        CheckoutRequests.loadCart(customer.accessToken, (success, values) -> heard.add(values[0]));
        assertTrue(answer() instanceof Storefront.CustomerAccessToken);
        CheckoutRequests.loadCustomerAddresses(customer.accessToken, (success, values) -> heard.add(success));
        assertEquals(true, answer());
        // The cart preference maps a variant id to a quantity, here 2, and is committed before
        // reloadSession.
        belrito.preferences.edit().putString("cart", "{\"" + id("gid://shopify/ProductVariant/2001").id + "\":2}").commit();
        belrito.reloadSession();
        // Set again after reloadSession, just before the checkout is built.
        belrito.currency = "EUR";
        CheckoutRequests.updateCartLineItems(heard::add);
        assertEquals(true, answer());
        // One cart entry becomes one line item, whatever its quantity.
        assertEquals(1, belrito.checkout.getLineItems().getEdges().size());
        CheckoutRequests.applyDiscountCode(activity, "WELCOME10", false, (success, values) -> heard.add(success));
        assertEquals(true, answer());

        // Product 1001 exists on the server and answers true; 9999 does not and answers false.
        AppInitializer.enableProductById("1001", heard::add);
        assertEquals(true, answer());
        AppInitializer.enableProductById("9999", heard::add);
        assertEquals(false, answer());
        belrito.preferences.edit().putString("shopneyMCSelectedCurrencyCode", "USD").commit();
        AppInitializer.fetchCurrencyRate(heard::add);
        assertEquals(true, answer());
        // The stored rate is compared within 0.001 because it is a float.
        assertEquals(1.08f, belrito.preferences.getFloat("shopneyMCCurrencyRate", 0), 0.001f);
        AppInitializer.loadCollections((success, values) -> heard.add(values[0]));
        assertEquals(3, ((List<?>) answer()).size());
    }

    /** A checkout of two products has the shop's shipping rates as delivery options; an unknown checkout, or none, answers false. */
    @Test
    public void aCheckoutsDeliveryOptionsAreTheShopsShippingRates() throws Exception {
        // Only this test sets outside.baseUrl; stop() clears it for the others.
        System.setProperty("outside.baseUrl", shop.url());
        // The delivery options call needs a stored shop domain.
        ShopInfo info = new ShopInfo();
        info.domain = "belrito.myshopify.com";
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(info);
        realm.commitTransaction();
        belrito.addToCart(id("gid://shopify/ProductVariant/2001").id, 1);
        belrito.addToCart(id("gid://shopify/ProductVariant/2006").id, 2);
        CheckoutRequests.updateCartLineItems(heard::add);
        assertEquals(true, answer());
        // Maps a failure to false so the queue holds either the options list or a Boolean.
        ResultCallback options = (success, values) -> heard.add(success ? values[0] : false);
        CheckoutRequests.loadDeliveryOptions(activity, options);
        // Two variants in the cart give a checkout with two shipping rates as options.
        assertEquals(2, ((List<?>) answer()).size());
        // Overwriting the checkout's id with one the server does not know makes the same call
        // answer false.
        belrito.checkout.responseData.put("id", id("gid://shopify/Checkout/unknown"));
        CheckoutRequests.loadDeliveryOptions(activity, options);
        assertEquals(false, answer());
        // With no checkout at all loadShippingRates answers false; options::onResult adapts the
        // callback.
        belrito.checkout = null;
        CheckoutRequests.loadShippingRates(activity, options::onResult);
        assertEquals(false, answer());
    }

    /** The preview login shows a refusal, else keeps the shop it answers and starts the app on it. */
    @Test
    public void previewLoginRestartsOnTheShop() throws Exception {
        CommonPreviewLoginActivity login = Robolectric.setupActivity(CommonPreviewLoginActivity.class);
        login.emailInput.setText("owner@belrito.test");
        login.passwordInput.setText("wrong");
        // The wrong password brings up a dialog; the loop waits for it before checking it is
        // showing.
        login.login();
        for (int wait = 0; ShadowDialog.getLatestDialog() == null && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login.passwordInput.setText("preview-2024");
        login.login();
        // A right password ends with the login activity finishing, which the loop waits for.
        for (int wait = 0; !login.isFinishing() && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ScanActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The shop domain the login returned is kept in preferences under previewDomain.
        assertEquals("belrito.myshopify.com", belrito.preferences.getString("previewDomain", null));
    }

    /** Before the checkout the basket cuts the cart to the shop's stock: 7 of 5 left become 5, a sold-out line goes. */
    @Test
    public void theBasketCutsTheCartToTheStock() throws Exception {
        // Seven of a variant with five in stock, plus one of a sold-out variant.
        belrito.addToCart(id("gid://shopify/ProductVariant/2001").id, 7);
        belrito.addToCart(id("gid://shopify/ProductVariant/2002").id, 1);
        Robolectric.setupActivity(CommonBasketActivity.class).checkout();
        // The dialog marks that the cart has been cut; afterwards only the first variant is left,
        // at 5.
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(Map.of(id("gid://shopify/ProductVariant/2001").id, 5), belrito.getCartQuantities());
    }

    /** A logged-in customer's checkout from the basket is linked to the customer before it opens. */
    @Test
    public void aCustomersCheckoutIsLinkedToTheCustomer() throws Exception {
        // A customer must be logged in before the basket's checkout for the email link to happen.
        CheckoutRequests.loginCustomer("ann@belrito.test", "linen-2024", (success, values) -> heard.add(success));
        assertEquals(true, answer());
        belrito.addToCart(id("gid://shopify/ProductVariant/2001").id, 2);
        CommonBasketActivity basket = Robolectric.setupActivity(CommonBasketActivity.class);
        basket.checkout();
        // The basket starting an activity marks the checkout as opened, by which time the
        // customer's email is set on it.
        until(() -> Shadows.shadowOf(basket).peekNextStartedActivity() != null);
        assertEquals("ann@belrito.test", belrito.checkout.get("email"));
    }
}
