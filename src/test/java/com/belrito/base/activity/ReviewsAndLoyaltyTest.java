/*
 * Runs the app from its launcher against a local ShopServer and reuses idle and until from
 * AccountAndCheckoutTest. The server URLs and the token are set once for the class. Before each
 * test, Realm is emptied and started intents are followed until the main tab screen is open. One
 * test opens the reviews from a product detail screen, votes, re-sorts and posts a review; the
 * other opens the loyalty fragment as a guest and again after logging in.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.belrito.base.activity.AccountAndCheckoutTest.idle;
import static com.belrito.base.activity.AccountAndCheckoutTest.until;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonLoyaltyFragment;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.checkout.CheckoutRequests;
import io.realm.Realm;
import model.MenuItem;
import shopserver.ShopServer;

/** From the app's start against the shop stand-in: a product's reviews from its detail, and the loyalty screen. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndLoyaltyTest {
    /**
     * The three properties that all get the server URL; the token is set and cleared separately.
     */
    private static final String[] SETTINGS = {"backend.basePath", "shop.baseUrl", "outside.baseUrl"};
    private static ShopServer shop;
    /**
     * This initializer runs for each test instance, after Robolectric has created the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Theme2MainTabbarActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        shop = ShopServer.start();
        for (String setting : SETTINGS) {
            System.setProperty(setting, shop.url());
        }
        System.setProperty("shop.storefrontToken", "belrito-storefront-token");
    }

    @AfterClass
    public static void stopServer() {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
        System.clearProperty("shop.storefrontToken");
        shop.stop();
    }

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The same launcher walk as AccountAndCheckoutTest.launch: for up to 30 seconds, each
        // started activity is opened until the main tab screen appears, and the cast below throws
        // if it never does.
        for (long end = System.currentTimeMillis() + 30000; !(screen instanceof Theme2MainTabbarActivity) && System.currentTimeMillis() < end; ) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            screen = next != null ? open(next) : screen;
        }
        main = (Theme2MainTabbarActivity) screen;
    }

    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void theDetailsRatingRowOpensTheReviewsWhereOneIsVotedForAndOneWritten() throws Exception {
        // The detail screen takes product ids as base64 of the gid; NO_WRAP keeps a newline from
        // being appended to the id.
        String linen = Base64.encodeToString("gid://shopify/Product/1001".getBytes(), Base64.NO_WRAP);
        Theme2ProductDetailActivity detail = (Theme2ProductDetailActivity) open(new Intent(app, Theme2ProductDetailActivity.class)
                .putExtra("productIdList", new String[]{linen}));
        View row = detail.findViewById(R.id.ratingBarLinearLayoutRB);
        // isShown also requires every ancestor to be visible, so this waits until the detail
        // layout has shown the rating row.
        until(row::isShown);
        row.performClick();
        CommonProductReviewsActivity reviews = (CommonProductReviewsActivity) open(shadowOf(app).getNextStartedActivity());
        // The list and the summary load separately and asynchronously, so the wait checks both
        // before asserting.
        until(() -> reviews.reviewAdapter.getCount() == 2 && reviews.summaryView.length() > 0);
        // The summary is the average, a star and the count in parentheses; here two reviews
        // average 4.5.
        assertEquals("4.5 \u2605 (2)", reviews.summaryView.getText().toString());
        // Newest first.
        assertEquals("\u2605\u2605\u2605\u2605 Nice shirt\nRuns a little large.\nTom, 1 found this helpful", reviews.reviewAdapter.getItem(0));

        // r2 is the newest review and is listed first; voting raises its helpful count from 1 to
        // 2.
        reviews.vote("r2");
        until(() -> reviews.reviewAdapter.getItem(0).endsWith("Tom, 2 found this helpful"));
        // Spinner index 2 reorders the list so that the five-star review comes first.
        reviews.sortSpinner.setSelection(2);
        until(() -> reviews.reviewAdapter.getItem(0).startsWith("\u2605\u2605\u2605\u2605\u2605 Perfect for summer"));

        reviews.ratingInput.setRating(3);
        reviews.titleInput.setText("Fits well");
        reviews.bodyInput.setText("Soft linen.");
        reviews.authorInput.setText("Ann");
        reviews.send();
        // After sending, three reviews exist and the summary count follows; the new one is third
        // under the current sort, and the title input is cleared.
        until(() -> reviews.reviewAdapter.getCount() == 3 && reviews.summaryView.getText().toString().endsWith("(3)"));
        assertEquals("\u2605\u2605\u2605 Fits well\nSoft linen.\nAnn, 0 found this helpful", reviews.reviewAdapter.getItem(2));
        assertEquals("", reviews.titleInput.getText().toString());
    }

    @Test
    public void theLoyaltyItemShowsTheSmileScreenWithTheCustomersCredentials() throws Exception {
        // A menu item built in memory and never saved to Realm is enough for openMenuItem.
        MenuItem loyalty = new MenuItem();
        loyalty.id = "m-loyalty";
        loyalty.menuType = "LOYALTY";
        main.openMenuItem(loyalty, false, null);
        idle();
        CommonLoyaltyFragment guest = (CommonLoyaltyFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // For a guest no loading happens: the loading view is gone and the state text asks the
        // user to log in.
        assertEquals(View.GONE, guest.loadingView.getVisibility());
        assertEquals(app.getString(R.string.loyalty_login), guest.stateView.getText().toString());

        // Logs in directly through CheckoutRequests with an empty callback; the wait relies on the
        // application's loggedIn flag instead.
        CheckoutRequests.loginCustomer("ann@belrito.test", "linen-2024", (success, results) -> { });
        until(() -> BelritoApplication.instance.loggedIn);
        // Reopening the item puts a new fragment in the container, and this one loads for the
        // logged-in customer.
        main.openMenuItem(loyalty, false, null);
        idle();
        CommonLoyaltyFragment customer = (CommonLoyaltyFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        until(() -> customer.loadingView.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.loyalty_ready), customer.stateView.getText().toString());
        // Only the token's prefix is checked; the token is passed as the assert message so that a
        // failure shows it.
        assertTrue(BelritoApplication.instance.loyaltyToken, BelritoApplication.instance.loyaltyToken.startsWith("smile-"));
    }
}
