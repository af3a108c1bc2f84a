/*
 * Robolectric tests that check AppHelper's static helpers against an emptied default Realm and the
 * running application: id parsing, handle lists, number parsing, price text, page sizes from
 * stored settings, language choice, logout and screen lookup. Before each test, start deletes
 * every Realm object and fetches the application, whose preferences and flags the tests set for
 * themselves. Tests that need settings write one AppSettings row through storeSettings, then
 * change the returned managed object inside a transaction so that AppHelper reads the new values.
 */
package com.belrito.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Base64;

import com.belrito.BelritoApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AppSettings;
import com.shopify.graphql.support.ID;
import io.realm.Realm;
import model.Customer;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private BelritoApplication app;

    /**
     * Deletes all Realm objects before each test, so settings and customers written by one test
     * cannot change the defaults another test expects.
     */
    @Before
    public void start() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        app = (BelritoApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Encodes the UTF-8 bytes with NO_WRAP, so the result is one line with no trailing newline,
     * like the encoded ids the parse methods receive.
     */
    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Returns the managed copy from copyToRealmOrUpdate rather than the local object, because only
     * changes to the managed copy, made inside a transaction, are seen by later Realm reads.
     */
    private static AppSettings storeSettings() {
        AppSettings settings = new AppSettings();
        settings.storeId = "app";
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        settings = realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
        return settings;
    }

    @Test
    public void storefrontIdsGiveTheirNumberOrToken() {
        // The product id arrives base64-encoded while the variant id below is a plain gid, and
        // both give back only the trailing number.
        assertEquals("632910392", AppHelper.parseProductId(base64("gid://shopify/Product/632910392")));
        assertEquals("808950810", AppHelper.parseVariantId("gid://shopify/ProductVariant/808950810"));
        // Checkout ids carry a "?key=" query, and both the encoded and the plain form give only
        // the token before it, "4f5a1b".
        assertEquals("4f5a1b", AppHelper.parseCheckoutId(new ID(base64("gid://shopify/Checkout/4f5a1b?key=9c2e"))));
        assertEquals("4f5a1b", AppHelper.toCheckoutToken(new ID("gid://shopify/Checkout/4f5a1b?key=9c2e")));
        // Text that is no Storefront id stays as it is.
        assertEquals("summer-sale", AppHelper.parseCollectionId("summer-sale"));
        assertEquals(base64("token"), AppHelper.encodeToken("token"));
    }

    @Test
    public void handlesLoseEmptiesAndRepeatsAndBecomeIds() {
        // The input holds an empty string, a repeat of "a" and a null, and prepareHandles changes
        // this list in place.
        ArrayList<String> handles = new ArrayList<>(Arrays.asList("a", "", "b", "a", null, "c"));
        AppHelper.prepareHandles(handles);
        // The first appearance of each handle is kept in its order, so a, b, c remain.
        assertEquals(Arrays.asList("a", "b", "c"), handles);
        ArrayList<ID> ids = AppHelper.toEntityIds(handles);
        assertEquals(3, ids.size());
        assertEquals("c", ids.get(2).id);
    }

    @Test
    public void amountsParseOrCountAsZero() {
        assertEquals(12.5, AppHelper.parseAmount("12.50"), 0.0);
        // A comma as decimal separator is accepted: "3,25" gives 3.25.
        assertEquals(3.25, AppHelper.parseDouble("3,25"), 0.0);
        // Unparseable text gives 0, and so does null on the next line.
        assertEquals(0.0, AppHelper.toDouble("n/a"), 0.0);
        assertEquals(0.0, AppHelper.toCurrency(null), 0.0);
    }

    @Test
    public void priceShowsAHigherOldPriceStruckThrough() {
        // The new price 12.5 is below the old price 20.0, so the text holds both amounts, with the
        // old one second.
        CharSequence price = AppHelper.formatPrice(12.5, 20.0, "USD", null, true, false);
        assertEquals("$12.50 $20.00", price.toString());
        StrikethroughSpan[] struck = ((Spanned) price).getSpans(0, price.length(), StrikethroughSpan.class);
        assertEquals(1, struck.length);
        // "$12.50 " is 7 characters, so the strike starts exactly at the old price.
        assertEquals(7, ((Spanned) price).getSpanStart(struck[0]));
        // The old price 10.0 is not higher, so only one amount shows, and with 2.0 as the fourth
        // argument it is 12.5 × 2 = 25.00.
        assertEquals("$25.00", AppHelper.formatPrice(12.5, 10.0, "USD", 2.0, true, false).toString());
        // A null price gives empty text, not an exception.
        assertEquals("", AppHelper.formatPrice(null, 10.0, "USD", null, true, false).toString());
    }

    @Test
    public void pageSizesComeFromTheSettingsElseDefaults() {
        // With no settings row stored, both values fall back to 20.
        assertEquals(Integer.valueOf(20), AppHelper.getPageSize());
        assertEquals(20, AppHelper.getPageLimit());
        AppSettings settings = storeSettings();
        // The managed settings can only be changed inside a transaction on the default Realm.
        Realm.getDefaultInstance().beginTransaction();
        settings.pageSize = 30;
        settings.pageLimit = 500;
        Realm.getDefaultInstance().commitTransaction();
        assertEquals(Integer.valueOf(30), AppHelper.getPageSize());
        assertEquals(500, AppHelper.getPageLimit());
    }

    @Test
    public void languageIsThePickedOneThenTheStoredOneThenTheDevices() {
        // With the picked code removed, the language code falls back to the device locale.
        app.preferences.edit().remove("languageCode").commit();
        assertEquals(AppHelper.getLocale().getLanguage(), AppHelper.getLanguageCode());
        AppSettings settings = storeSettings();
        Realm.getDefaultInstance().beginTransaction();
        settings.selectedLanguage = "de";
        Realm.getDefaultInstance().commitTransaction();
        assertEquals("de", AppHelper.getAppLanguage());
        // A code in preferences wins over the stored "de".
        app.preferences.edit().putString("languageCode", "fr").commit();
        assertEquals("fr", AppHelper.getLanguageCode(app));
        assertEquals("Deutsch", AppHelper.getLanguageDisplayName("de"));
    }

    @Test
    public void logoutForgetsTheCustomerAndTheLoginState() {
        // A settings row must exist, because the final checks read its login flag through
        // findFirst.
        storeSettings();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Customer customer = new Customer();
        customer.accessToken = "t";
        realm.copyToRealm(customer);
        realm.commitTransaction();
        app.preferences.edit().putString("shopifyToken", "t").commit();
        app.setLoggedIn(true);

        AppHelper.clearSession();
        assertFalse(app.loggedIn);
        assertTrue(app.guestMode);
        assertNull(app.checkout);
        assertNull(realm.where(Customer.class).findFirst());
        assertFalse(realm.where(AppSettings.class).findFirst().isLoggedIn());
        assertNull(app.preferences.getString("shopifyToken", null));
    }

    @Test
    public void screensAreFoundByNameOrNotAtAll() {
        // With no stored settings, the start screen is "mainTabbar".
        assertEquals("mainTabbar", AppHelper.getStartScreen());
        assertNull(AppHelper.getActivityClass("noSuchScreen", true));
        assertNull(AppHelper.getFragment("noSuchScreen", false, null, null));
        assertTrue(AppHelper.isValidEmail("ann@example.com"));
        assertFalse(AppHelper.isValidEmail("ann@"));
        // Only the domain decides isShopifyStore: a myshopify.com host counts, any other host does
        // not.
        app.shopDomain = "belrito.myshopify.com";
        assertTrue(AppHelper.isShopifyStore());
        app.shopDomain = "shop.example.com";
        assertFalse(AppHelper.isShopifyStore());
    }
}
