/*
 * Robolectric tests of three screens of the shop app over a Realm holding one ShopInfo and one
 * ThemeSettings. A preview login whose request fails must show the general error dialog. Running a
 * PostedTask around a CheckoutWebViewClient must start the main tab screen and finish the activity
 * built in setup. A photo screen must close after a double tap at zoom 1, but only once the main
 * looper has run on.
 */
package androidx.constraintlayout.helper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;
import com.belrito.theme2.activity.Theme2ShowPhotoActivity;

import app.checkout2.CheckoutWebViewClient;
import app.model.ShopInfo;
import app.model.ThemeSettings;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PostedTaskTest {
    private Activity activity;

    @Before
    public void start() {
        // deleteAll and the two inserts share one transaction, so each test starts with exactly
        // the seeded shop and theme and no rows from earlier tests.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        ShopInfo shop = new ShopInfo();
        shop.domain = "belrito.myshopify.com";
        realm.copyToRealmOrUpdate(shop);
        ThemeSettings theme = new ThemeSettings();
        theme.id = "theme";
        realm.copyToRealmOrUpdate(theme);
        realm.commitTransaction();
        // Built only after the commit, so anything the activity reads from Realm during setup()
        // finds the seeded rows.
        activity = Robolectric.buildActivity(com.belrito.base.activity.BelritoBaseActivity.class).setup().get();
    }

    @Test
    public void aFailedPreviewLoginShowsTheGeneralError() throws Exception {
        // Sends the app's API calls to a local address where the test expects the login request to
        // fail.
        BelritoApplication.instance.apiClient.basePath = "http://127.0.0.1:9";
        CommonPreviewLoginActivity login = Robolectric.setupActivity(CommonPreviewLoginActivity.class);
        login.login();
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so a
        // failure handled there can show its dialog; it stops as soon as a dialog exists.
        for (int wait = 0; ShadowDialog.getLatestDialog() == null && wait < 100; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ArrayList<View> shown = new ArrayList<>();
        // Collects views in the dialog window whose text matches the general error string; exactly
        // one must be found.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown,
                login.getString(R.string.ann_error_has_occured), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void afterTheGuestCheckoutTheStartScreenOpensFromOrderAndCheckoutCloses() {
        // Only the activity is given; every other constructor argument is null for this flow.
        CheckoutWebViewClient client = new CheckoutWebViewClient(activity, null, null, null, null);
        // run() is called directly on the test thread, so its effects can be checked right after
        // with no looper idling.
        new PostedTask(client).run();
        // Robolectric records the intent of the last startActivity call; it must target the tab
        // screen with extra from = "order".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Theme2MainTabbarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePhotoShowsItsUrlAndADoubleTapAtZoomOneClosesIt() {
        Intent intent = new Intent(BelritoApplication.instance, Theme2ShowPhotoActivity.class).putExtra("photoUrl", "file:///none.png");
        Theme2ShowPhotoActivity photo = Robolectric.buildActivity(Theme2ShowPhotoActivity.class, intent).setup().get();
        // The activity copies the photoUrl extra into its field during setup.
        assertEquals("file:///none.png", photo.photoUrl);
        // One second of main-looper time lets posted and delayed setup work finish before the zoom
        // is set.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        photo.photoView.setZoom(1f);
        // The event argument is null; the tap must not finish the activity at once (next assert),
        // only after 500 ms more of looper time.
        new Theme2ShowPhotoActivity.PhotoTapListener(photo).onDoubleTapEvent(null);
        assertFalse(photo.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(photo.isFinishing());
    }
}
