/*
 * Exercises DeferredTask, MultiTaskRunnable and the startup callbacks through real screens under
 * Robolectric. Setup empties Realm, stores app settings and a theme, and builds a
 * ThemeBaseActivity. It also starts a MockWebServer whose base URL, without its trailing slash, is
 * published as the shop.baseUrl system property for the app's requests. Each DeferredTask is built
 * with a different set of arguments and run directly on the test thread. Its network replies and
 * UI work arrive on the main looper, so tests idle it or poll with await before checking started
 * intents, dialogs, stored objects and views.
 */
package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.shopify.buy3.Storefront;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.checkout.AppInitializer;
import app.checkout.JsonDataCallback;
import app.checkout2.DbHelper;
import com.facebook.applinks.AppLinkData;
import app.dispatch.ProductTabsBuilder;
import app.model.AppSettings;
import app.model.ShopInfo;
import app.model.ThemeSettings;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ThemeConfigDTO;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import model.AppConfig;
import model.Article;
import model.MenuItem;
import model.Product;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** DeferredTask's and MultiTaskRunnable's app kinds, as the app's screens and startup post them. */
@RunWith(RobolectricTestRunner.class)
public class AppKindsTest {
    private final MockWebServer shop = new MockWebServer();
    private ThemeBaseActivity activity;
    /**
     * Kept as a field so tests can change it and store it again, as with its locale and menus.
     */
    private AppSettings settings = new AppSettings();

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        settings.storeId = "store";
        ThemeSettings theme = new ThemeSettings();
        theme.id = "theme";
        theme.imageDisplayType = "SQUARE";
        store(settings, theme);
        activity = Robolectric.buildActivity(ThemeBaseActivity.class).setup().get();
        shop.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("shop.baseUrl", shop.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void stop() throws Exception {
        // Cleared so no later test reaches a shut-down server through it.
        System.clearProperty("shop.baseUrl");
        shop.shutdown();
    }

    /**
     * All objects are written in one transaction; copyToRealmOrUpdate replaces any stored object
     * with the same primary key.
     */
    private static void store(RealmModel... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmModel object : objects) {
            realm.copyToRealmOrUpdate(object);
        }
        realm.commitTransaction();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper between checks.
     * On timeout it returns, and the assertion after it fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; !done.getAsBoolean() && wait < 100; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Only the activity and the shop domain are given. Idling the main looper lets anything the
     * constructor posted run before the test goes on.
     */
    private AppInitializer initializer() {
        AppInitializer initializer = new AppInitializer(activity, "belrito.myshopify.com", null, null, null, null,
                false, false, false, null, null, null, null, null, null, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        return initializer;
    }

    /**
     * Collects the views in the latest dialog that carry the given text; exactly one must match.
     */
    private static void assertShows(String text) {
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /**
     * The device language is German and the stored locale English. With en, de and fr offered, the
     * callback picks de, stores it as the selected language and sets languageChanged.
     */
    @Test
    @Config(qualifiers = "de")
    public void theLanguageListPicksTheDeviceLanguageAndMarksItChanged() {
        settings.locale = "en";
        store(settings);
        ArrayList<String> codes = new ArrayList<>(Arrays.asList("en", "de", "fr"));

        new JsonDataCallback(initializer(), new ArrayList<MenuItem>(), new InitialDataConfigDto()).onResult(true, codes);
        // The settings are written by a task posted to the main looper, so one task is run before
        // reading them back.
        shadowOf(Looper.getMainLooper()).runOneTask();

        assertEquals(codes, BelritoApplication.instance.languageCodes);
        AppSettings stored = DbHelper.getAppSettings(Realm.getDefaultInstance());
        assertEquals("de", stored.selectedLanguage);
        assertTrue(stored.languageChanged);
    }

    /**
     * With the user logged out, the menu task opens the login screen instead, passing order as the
     * origin along with the menu's id.
     */
    @Test
    public void myOrdersSendsALoggedOutUserToLoginWithTheMenu() {
        BelritoApplication.instance.loggedIn = false;
        MenuItem menu = new MenuItem();
        menu.id = "orders1";

        new DeferredTask(activity, true, menu, activity, (short) 0).run();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order", next.getStringExtra("from"));
        assertEquals("orders1", next.getStringExtra("menuId"));
    }

    /**
     * The zip code and the checkout id must both appear in the shipping address mutation. The
     * reply carries no checkout and one user error, whose message must then appear in a dialog.
     */
    @Test
    public void theShippingAddressGoesToTheCheckoutAndItsErrorIsShown() throws Exception {
        ShopInfo info = new ShopInfo();
        info.domain = "belrito.myshopify.com";
        store(info);
        CommonShippingFragment fragment = new CommonShippingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "shipping").commitNow();
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"checkoutShippingAddressUpdateV2\":{\"checkout\":null,"
                + "\"checkoutUserErrors\":[{\"code\":\"INVALID\",\"field\":[\"zip\"],\"message\":\"Zip is invalid\"}]}}}"));
        Storefront.MailingAddressInput address = new Storefront.MailingAddressInput();
        // Written straight into the input's field map, so zip is the only address field sent.
        address.fields.put("zip", "0");

        new DeferredTask(fragment, true, address, "gid://shopify/Checkout/c1", null).run();

        String query = new JSONObject(shop.takeRequest().getBody().readUtf8()).getString("query");
        assertTrue(query, query.contains("checkoutShippingAddressUpdateV2(shippingAddress:{zip:\"0\"},checkoutId:\"gid://shopify/Checkout/c1\")"));
        // The error dialog is shown from the main looper after the reply arrives, so the test
        // waits for it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertShows("Zip is invalid");
    }

    /**
     * The dialog task dismisses the dialog, finishes the screen and starts the article detail for
     * id a1. The detail screen then shows the stored title and the description's HTML as plain
     * text.
     */
    @Test
    public void theBlogDialogOpensTheArticleAndClosesTheScreen() {
        Article article = new Article();
        article.id = "a1";
        article.title = "Spring";
        article.description = "<p>New <b>season</b></p>";
        store(article);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Read it?").show();

        new DeferredTask(dialog, true, activity, new Object[]{"a1"}, Boolean.TRUE).run();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        BlogArticleDetailActivity screen = Robolectric.buildActivity(BlogArticleDetailActivity.class, next).setup().get();
        assertEquals("Spring", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("New season", ((TextView) screen.findViewById(R.id.descriptionTv)).getText().toString().trim());
    }

    /**
     * The first page holds one product and reports a next page; the second is empty and ends
     * paging. Afterwards the product is stored in Realm, the list shows one item and the cursor is
     * cleared.
     */
    @Test
    public void allProductsAreStoredAndShownPageAfterPageUntilAnEmptyOne() throws Exception {
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"products\":{\"edges\":[{\"cursor\":\"c1\",\"node\":{\"__typename\":\"Product\","
                + "\"id\":\"gid://shopify/Product/1\",\"title\":\"Hat\"}}],\"pageInfo\":{\"hasNextPage\":true}}}}"));
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"products\":{\"edges\":[],\"pageInfo\":{\"hasNextPage\":false}}}}"));
        BelritoApplication.instance.currency = "EUR";
        CommonCategoryActivity screen = Robolectric.buildActivity(CommonCategoryActivity.class).setup().get();
        BaseListFragment list = (BaseListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        await(() -> list.items.size() == 1);

        // The first request is the opening page. Only the second is checked: it must ask for the
        // page after cursor c1, with the quotes escaped because the query sits inside JSON text.
        shop.takeRequest();
        // Short of a page, the next is asked for; its empty page hands on the earlier items.
        assertTrue(shop.takeRequest().getBody().readUtf8().contains("after:\\\"c1\\\""));
        assertEquals("Hat", Realm.getDefaultInstance().where(Product.class).equalTo("id", "gid://shopify/Product/1").findFirst().title);
        assertEquals(1, list.adapter.getItemCount());
        assertNull(list.cursor);
    }

    /**
     * A deferred app link is opened as an ACTION_VIEW intent for the same URI, and startup stops
     * short of the menus, leaving menuList null. Calling initAnalytics afterwards goes on to set
     * menuList to the very list held in the settings.
     */
    @Test
    public void aDeferredLinkOpensOnceThenStartupGoesOnToTheMenus() throws Exception {
        AppInitializer initializer = initializer();
        settings.menus = new RealmList<>();
        InitialDataConfigDto data = new InitialDataConfigDto();

        new ProductTabsBuilder(initializer, data, new ThemeConfigDTO(), settings)
                .onDeferredAppLinkDataFetched(new AppLinkData(Uri.parse("belrito://collections/hats")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("belrito://collections/hats", link.getDataString());
        assertNull(BelritoApplication.instance.menuList);

        com.facebook.FacebookSdk.setApplicationId("123");
        initializer.initAnalytics(data, new ThemeConfigDTO(), settings);
        await(() -> BelritoApplication.instance.menuList != null);
        assertSame(settings.menus, BelritoApplication.instance.menuList);
    }

    /**
     * The product id is the Base64 form of the product's global id, and the review summary request
     * carries only its trailing number, 123. With an active review config stored, the reply fills
     * the rating row with the count in parentheses and a 4.5 rating, and attaches a click
     * listener.
     */
    @Test
    public void theDetailShowsItsRatingAsksToBeToldOfASoldOutProductAndCloses() throws Exception {
        Product product = new Product();
        product.id = Base64.encodeToString("gid://shopify/Product/123".getBytes(), Base64.NO_WRAP);
        // The list fields are given empty RealmLists, so the product has no variants.
        product.tags = new RealmList<>();
        product.collections = new RealmList<>();
        product.images = new RealmList<>();
        product.variants = new RealmList<>();
        AppConfig reviews = new AppConfig();
        reviews.name = "review";
        reviews.active = true;
        store(product, reviews);
        BelritoApplication.instance.apiClient.basePath = System.getProperty("shop.baseUrl");
        shop.enqueue(new MockResponse().setBody("{\"averageRating\":4.5,\"reviewCount\":12}"));
        Intent intent = new Intent(activity, Theme2ProductDetailActivity.class)
                .putExtra("productIdList", new String[]{product.id});
        Theme2ProductDetailActivity screen = Robolectric.buildActivity(Theme2ProductDetailActivity.class, intent).setup().get();
        View row = screen.findViewById(R.id.ratingBarLinearLayoutRB);
        await(() -> row.getVisibility() == View.VISIBLE);

        assertEquals("/api/integration/productReviewSummary?shopifyProductId=123", shop.takeRequest().getPath());
        assertEquals("(12)", ((TextView) screen.findViewById(R.id.comment_number)).getText().toString());
        assertEquals(4.5f, ((MaterialRatingBar) screen.findViewById(R.id.rating)).getRating(), 0.01f);
        assertTrue(row.hasOnClickListeners());

        // With a stored email, tapping add to cart for this variant-less product opens a dialog.
        // Confirming it shows the inform-me message, and tapping close then finishes the screen.
        BelritoApplication.instance.preferences.edit().putString("email", "ann@shop.test").apply();
        screen.addToCartTv.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertShows(screen.getString(R.string.product_detail_alert_message_inform_me));
        screen.closeIv.performClick();
        assertTrue(screen.isFinishing());
    }
}
