package androidx.constraintlayout.helper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.belrito.theme2.activity.Theme2ShowPhotoActivity;

import app.checkout2.CheckoutWebViewClient;
import app.model.AppSettings;
import app.model.ShopInfo;
import app.model.ThemeSettings;
import events.MenuResetEvent;
import io.realm.Realm;
import io.realm.RealmList;
import model.Product;

@RunWith(RobolectricTestRunner.class)
public class A2Test {
    private static final String PRODUCT = "Z2lkOi8vc2hvcGlmeS9Qcm9kdWN0LzE=";
    private Activity activity;

    public static class ResetListener {
        public int resets;

        @Subscribe
        public void onReset(MenuResetEvent event) {
            resets++;
        }
    }

    @Before
    public void start() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        ShopInfo shop = new ShopInfo();
        shop.domain = "belrito.myshopify.com";
        realm.copyToRealmOrUpdate(shop);
        ThemeSettings theme = new ThemeSettings();
        theme.id = "theme";
        realm.copyToRealmOrUpdate(theme);
        AppSettings settings = new AppSettings();
        settings.storeId = "s";
        realm.copyToRealmOrUpdate(settings);
        // A sold-out product for the detail.
        Product product = new Product();
        product.id = PRODUCT;
        product.tags = new RealmList<>();
        product.collections = new RealmList<>();
        product.images = new RealmList<>();
        product.variants = new RealmList<>();
        realm.copyToRealmOrUpdate(product);
        realm.commitTransaction();
        activity = Robolectric.buildActivity(com.belrito.base.activity.BelritoBaseActivity.class).setup().get();
    }

    @Test
    public void logoutClearsTheSessionThenResetsTheMenu() {
        BelritoApplication.instance.preferences.edit().putString("shopifyToken", "token").apply();
        BelritoApplication.instance.setLoggedIn(true);
        ResetListener listener = new ResetListener();
        EventBus.getDefault().register(listener);
        try {
            new a_2(new CommonProfileFragment()).run();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertNull(BelritoApplication.instance.preferences.getString("shopifyToken", null));
        assertFalse(BelritoApplication.instance.loggedIn);
        assertEquals(1, listener.resets);
    }

    @Test
    public void theDetailAsksToBeToldOfASoldOutProductAndItsCloseButtonLeaves() {
        Intent intent = new Intent(activity, Theme2ProductDetailActivity.class).putExtra("productIdList", new String[]{PRODUCT});
        Theme2ProductDetailActivity detail = Robolectric.buildActivity(Theme2ProductDetailActivity.class, intent).setup().get();
        detail.addToCartTv.performClick();
        ArrayList<View> told = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(told, detail.getString(R.string.product_detail_alert_message_inform_me), 1);
        assertEquals(1, told.size());
        detail.closeIv.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void afterTheGuestCheckoutTheStartScreenOpensFromOrderAndCheckoutCloses() {
        CheckoutWebViewClient client = new CheckoutWebViewClient(activity, null, null, null, null);
        new a_2(client).run();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Theme2MainTabbarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePhotoShowsItsUrlAndADoubleTapAtZoomOneClosesIt() {
        Intent intent = new Intent(BelritoApplication.instance, Theme2ShowPhotoActivity.class).putExtra("photoUrl", "file:///none.png");
        Theme2ShowPhotoActivity photo = Robolectric.buildActivity(Theme2ShowPhotoActivity.class, intent).setup().get();
        assertEquals("file:///none.png", photo.photoUrl);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        photo.photoView.setZoom(1f);
        new Theme2ShowPhotoActivity.PhotoTapListener(photo).onDoubleTapEvent(null);
        assertFalse(photo.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(photo.isFinishing());
    }
}
