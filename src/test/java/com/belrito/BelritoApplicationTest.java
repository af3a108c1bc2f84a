/*
 * Checks the application object's shared state against a real Realm. It covers the static aliases,
 * the cart and how it is kept, the cart summed per product, and the currency choice and its reset.
 * It also checks the GraphQL client's address, path and token. Each test starts from an emptied
 * Realm and seeds objects with store().
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ShopInfo;
import io.realm.Realm;
import io.realm.RealmList;
import model.Product;
import model.ProductVariant;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BelritoApplicationTest {
    private BelritoApplication app;

    @Before
    public void start() {
        // Deleting everything in one transaction keeps objects stored by one test from reaching
        // the next one through the default Realm.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        app = (BelritoApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void clearSetting() {
        // Only the graph client test sets this property; clearing it keeps that test's server
        // address out of later tests.
        System.clearProperty("shop.baseUrl");
    }

    private static void store(Object object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Inserts or replaces by primary key, so storing an object with an existing key is
        // allowed.
        realm.copyToRealmOrUpdate((io.realm.RealmModel) object);
        realm.commitTransaction();
    }

    @Test
    public void startsAsTheManifestApplicationUnderAllItsNames() {
        assertSame(app, BelritoApplication.instance);
        assertSame(app, BelritoApplication.app);
        assertSame(app, BelritoApplication.sharedInstance);
        assertSame(app.preferences, app.sharedPreferences);
    }

    @Test
    public void cartCountsQuantitiesKeepsThemAndDropsEmptyLines() {
        // Quantities add per variant. v1 gets 2 + 3 = 5 and v2 gets 1 - 1 = 0, and a line at zero
        // is removed rather than kept.
        app.addToCart("v1", 2);
        app.addToCart("v2", 1);
        app.addToCart("v1", 3);
        app.addToCart("v2", -1);
        assertEquals(Integer.valueOf(5), app.getCartQuantities().get("v1"));
        assertFalse(app.getCart().containsKey("v2"));

        // Emptying the in-memory map and then reloading shows that the quantities are read back
        // from stored session data.
        app.getCartQuantities().clear();
        app.reloadSession();
        assertEquals(Integer.valueOf(5), app.getCartItems().get("v1"));

        // After an order the cart starts empty.
        app.refresh();
        app.reloadSession();
        assertTrue(app.getCart().isEmpty());
        assertNull(app.checkout);
    }

    @Test
    public void productIdMapSumsTheCartByProduct() {
        Product product = new Product();
        product.id = "p1";
        product.variants = new RealmList<>();
        for (String id : new String[]{"a", "b"}) {
            ProductVariant variant = new ProductVariant();
            variant.id = id;
            variant.productId = "p1";
            product.variants.add(variant);
            store(variant);
        }
        store(product);
        app.addToCart("a", 1);
        app.addToCart("b", 2);
        // A variant with no stored record belongs to no product, so only p1 appears, with 1 + 2 =
        // 3.
        app.addToCart("unknown", 4);
        assertEquals(1, app.getProductIdMap().size());
        assertEquals(Integer.valueOf(3), app.getProductIdMap().get("p1"));
    }

    @Test
    public void currencyIsTheChosenOneElseTheShopsUntilTheCacheIsCleared() {
        ShopInfo shop = new ShopInfo();
        shop.domain = "belrito.myshopify.com";
        shop.currency = "EUR";
        store(shop);
        // With no chosen currency, the shop's own currency is used.
        assertEquals("EUR", app.getCurrencyCode());
        app.preferences.edit().putString("currencyCode", "USD").commit();
        // The preference is read when the session reloads, so the choice shows only after
        // reloadSession.
        app.reloadSession();
        assertEquals("USD", app.getCurrency());
        // Clearing the cache removes the currencyCode preference, so the shop's EUR applies again.
        app.clearCache();
        assertEquals("EUR", app.getCurrencyCode());
        assertNull(app.preferences.getString("currencyCode", null));
    }

    @Test
    public void graphClientSendsToTheShopAddressSettingWithTheStoredToken() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\":{}}"));
        server.start();
        try {
            ShopInfo shop = new ShopInfo();
            shop.domain = "belrito.myshopify.com";
            shop.storefrontToken = "storefront-token";
            store(shop);
            // The server's root URL loses its final slash before it becomes the shop address
            // setting.
            System.setProperty("shop.baseUrl", server.url("/").toString().replaceAll("/$", ""));
            com.shopify.buy3.Storefront.QueryRootQuery query = new com.shopify.buy3.Storefront.QueryRootQuery(new StringBuilder("query {shop{name}}"));
            // The callback ignores the result; the test only needs the request to reach the mock
            // server.
            app.getGraphClient().queryGraph(query).enqueue(result -> null);
            // takeRequest returns null if nothing arrives within five seconds, which fails the
            // next line.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/" + BelritoApplication.SHOPIFY_API_VERSION + "/graphql", request.getPath());
            assertEquals("storefront-token", request.getHeader("X-Shopify-Storefront-Access-Token"));
            assertTrue(request.getBody().readUtf8().contains("shop{name}"));
            assertSame(app.getGraphClient(), app.getClient());
        } finally {
            server.shutdown();
        }
    }
}
