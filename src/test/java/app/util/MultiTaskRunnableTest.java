package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import app.checkout.AppInitializer;
import app.deeplink.DeepLinkData;
import app.dispatch.VariantTabsBuilder;
import app.model.AppSettings;
import app.model.ThemeSettings;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.ThemeConfigDTO;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import model.AppConfig;
import model.Product;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** MultiTaskRunnable's app kinds: the all-products grid's pages, startup's deferred link or menus, the detail's rating row. */
@RunWith(RobolectricTestRunner.class)
public class MultiTaskRunnableTest {
    private final MockWebServer shop = new MockWebServer();

    @Before
    public void start() throws Exception {
        AppSettings settings = new AppSettings();
        settings.storeId = "store";
        ThemeSettings theme = new ThemeSettings();
        theme.id = "theme";
        theme.imageDisplayType = "SQUARE";
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        store(settings, theme);
        shop.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("shop.baseUrl", shop.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("shop.baseUrl");
        shop.shutdown();
    }

    private static void store(RealmModel... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmModel object : objects) {
            realm.copyToRealmOrUpdate(object);
        }
        realm.commitTransaction();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; !done.getAsBoolean() && wait < 100; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void allProductsAreStoredAndShownPageAfterPageUntilAnEmptyOne() throws Exception {
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"products\":{\"edges\":[{\"cursor\":\"c1\",\"node\":{\"__typename\":\"Product\","
                + "\"id\":\"gid://shopify/Product/1\",\"title\":\"Hat\"}}],\"pageInfo\":{\"hasNextPage\":true}}}}"));
        shop.enqueue(new MockResponse().setBody("{\"data\":{\"products\":{\"edges\":[],\"pageInfo\":{\"hasNextPage\":false}}}}"));
        BelritoApplication.instance.currency = "EUR";
        // As AppHelper.openProductList opens all products: no collection id.
        CommonCategoryActivity screen = Robolectric.buildActivity(CommonCategoryActivity.class).setup().get();
        BaseListFragment list = (BaseListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        await(() -> list.items.size() == 1);

        shop.takeRequest();
        // Short of a page, the next is asked for; its empty page hands on the earlier items.
        assertTrue(shop.takeRequest().getBody().readUtf8().contains("after:\\\"c1\\\""));
        assertEquals("Hat", Realm.getDefaultInstance().where(Product.class).equalTo("id", "gid://shopify/Product/1").findFirst().title);
        assertEquals(1, list.adapter.getItemCount());
        assertNull(list.cursor);
    }

    @Test
    public void aDeferredLinkOpensOnceThenStartupGoesOnToTheMenus() throws Exception {
        ThemeBaseActivity activity = Robolectric.buildActivity(ThemeBaseActivity.class).setup().get();
        AppInitializer initializer = new AppInitializer(activity, "belrito.myshopify.com", null, null, null, null,
                false, false, false, null, null, null, null, null, null, false, null);
        AppSettings settings = new AppSettings();
        settings.menus = new RealmList<>();
        InitialDataConfigDto data = new InitialDataConfigDto();
        shadowOf(Looper.getMainLooper()).idle();

        new VariantTabsBuilder(initializer, data, new ThemeConfigDTO(), settings)
                .onDeferredAppLinkDataFetched(new DeepLinkData(Uri.parse("belrito://collections/hats")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("belrito://collections/hats", link.getDataString());
        assertNull(BelritoApplication.instance.menuList);

        l3.t_2.o("123");
        initializer.initAnalytics(data, new ThemeConfigDTO(), settings);
        await(() -> BelritoApplication.instance.menuList != null);
        assertSame(settings.menus, BelritoApplication.instance.menuList);
    }

    @Test
    public void theDetailShowsTheReviewSummaryInItsRatingRow() throws Exception {
        Product product = new Product();
        product.id = Base64.encodeToString("gid://shopify/Product/123".getBytes(), Base64.NO_WRAP);
        product.tags = new RealmList<>();
        product.collections = new RealmList<>();
        product.images = new RealmList<>();
        product.variants = new RealmList<>();
        AppConfig reviews = new AppConfig();
        reviews.name = "review";
        reviews.active = true;
        store(product, reviews);
        BelritoApplication.instance.apiClient.basePath = shop.url("/").toString().replaceAll("/$", "");
        shop.enqueue(new MockResponse().setBody("{\"averageRating\":4.5,\"reviewCount\":12}"));
        Intent intent = new Intent(BelritoApplication.instance, Theme2ProductDetailActivity.class)
                .putExtra("productIdList", new String[]{product.id}).putExtra("position", 0);
        Theme2ProductDetailActivity screen = Robolectric.buildActivity(Theme2ProductDetailActivity.class, intent).setup().get();
        View row = screen.findViewById(R.id.ratingBarLinearLayoutRB);
        await(() -> row.getVisibility() == View.VISIBLE);

        assertEquals("/api/integration/productReviewSummary?shopifyProductId=123", shop.takeRequest().getPath());
        assertEquals("(12)", ((TextView) screen.findViewById(R.id.comment_number)).getText().toString());
        assertEquals(4.5f, ((MaterialRatingBar) screen.findViewById(R.id.rating)).getRating(), 0.01f);
        assertTrue(row.hasOnClickListeners());
    }
}
