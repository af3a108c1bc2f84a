package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.shopify.buy3.b_2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import app.checkout.AppInitializer;
import app.checkout.JsonDataCallback;
import app.checkout2.DbHelper;
import app.model.AppSettings;
import app.model.ShopInfo;
import io.realm.Realm;
import io.realm.RealmModel;
import io.swagger.client.model.InitialDataConfigDto;
import model.Article;
import model.MenuItem;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DeferredTask's app kinds, as startup, the menu, the shipping step and the blog dialog post them. */
@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTest {
    private final MockWebServer shop = new MockWebServer();
    private ThemeBaseActivity activity;

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        ActivityController<ThemeBaseActivity> controller = Robolectric.buildActivity(ThemeBaseActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        shop.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("shop.baseUrl", shop.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("shop.baseUrl");
        shop.shutdown();
    }

    private static void store(RealmModel object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    @Test
    @Config(qualifiers = "de")
    public void theLanguageListPicksTheDeviceLanguageAndMarksItChanged() {
        AppSettings settings = new AppSettings();
        settings.storeId = "s1";
        settings.locale = "en";
        store(settings);
        AppInitializer initializer = new AppInitializer(activity, "belrito.myshopify.com", null, null, null, null,
                false, false, false, null, null, null, null, null, null, false, null);
        ArrayList<String> codes = new ArrayList<>(Arrays.asList("en", "de", "fr"));

        Shadows.shadowOf(Looper.getMainLooper()).idle();
        new JsonDataCallback(initializer, new ArrayList<MenuItem>(), new InitialDataConfigDto()).onResult(true, codes);
        Shadows.shadowOf(Looper.getMainLooper()).runOneTask();

        assertEquals(codes, BelritoApplication.instance.languageCodes);
        AppSettings stored = DbHelper.getAppSettings(Realm.getDefaultInstance());
        assertEquals("de", stored.selectedLanguage);
        assertTrue(stored.languageChanged);
    }

    @Test
    public void myOrdersSendsALoggedOutUserToLoginWithTheMenu() {
        BelritoApplication.instance.loggedIn = false;
        MenuItem menu = new MenuItem();
        menu.id = "orders1";

        new DeferredTask(activity, true, menu, activity, (short) 0).run();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order", next.getStringExtra("from"));
        assertEquals("orders1", next.getStringExtra("menuId"));
    }

    @Test
    public void theShippingAddressGoesToTheCheckoutAndItsErrorIsShown() throws Exception {
        ShopInfo info = new ShopInfo();
        info.domain = "belrito.myshopify.com";
        store(info);
        CommonShippingFragment fragment = new CommonShippingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "shipping").commitNow();
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"checkoutShippingAddressUpdateV2\":{\"checkout\":null,"
                + "\"checkoutUserErrors\":[{\"code\":\"INVALID\",\"field\":[\"zip\"],\"message\":\"Zip is invalid\"}]}}}"));
        b_2.a5_2 address = new b_2.a5_2();
        address.fields.put("zip", "0");

        new DeferredTask(fragment, true, address, "gid://shopify/Checkout/c1", null).run();

        RecordedRequest request = shop.takeRequest();
        String query = new JSONObject(request.getBody().readUtf8()).getString("query");
        assertTrue(query, query.contains("checkoutShippingAddressUpdateV2(shippingAddress:{zip:\"0\"},checkoutId:\"gid://shopify/Checkout/c1\")"));
        for (int wait = 0; ShadowDialog.getLatestDialog() == null && wait < 100; wait++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "Zip is invalid", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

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
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("a1", next.getStringExtra("articleId"));
        BlogArticleDetailActivity screen = Robolectric.buildActivity(BlogArticleDetailActivity.class, next).setup().get();
        assertEquals("Spring", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("New season", ((TextView) screen.findViewById(R.id.descriptionTv)).getText().toString().trim());
    }
}
