/*
 * Drives the app end to end under Robolectric against a local ShopServer whose URL is written into
 * system properties before any test runs. Before each test, Realm is emptied and launch follows
 * the started intents from the launcher until the main tab screen is up. openItem, find, button
 * and texts then reach screens and views by menu type or by visible text. idle and until pump the
 * main looper with short sleeps so that network callbacks can land, and until fails the test when
 * its condition still does not hold after 200 rounds.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.fragment.CommonOrderFragment;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.checkout2.VideoChromeClient;
import io.realm.Realm;
import model.MenuItem;
import shopserver.ShopServer;

/** From the app's start against the shop stand-in: the main screen's account, orders, chat, notification and cart items. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndCheckoutTest {
    /**
     * Shared by all tests of the class; it is started once in startServer and stopped once in
     * stopServer.
     */
    private static ShopServer shop;
    private Application app;
    /**
     * Set by launch and replaced by each later launch; tests open menu items and read the
     * container fragment through it.
     */
    private Theme2MainTabbarActivity main;

    /** Before the application starts, which reads the settings. */
    @BeforeClass
    public static void startServer() throws Exception {
        shop = ShopServer.start();
        // All three base URLs point at the same server, so backend, shop and outside calls all
        // reach it. They are set in @BeforeClass so they exist before the application reads them.
        for (String setting : new String[]{"backend.basePath", "shop.baseUrl", "outside.baseUrl"}) {
            System.setProperty(setting, shop.url());
        }
        System.setProperty("shop.storefrontToken", "belrito-storefront-token");
    }

    @AfterClass
    public static void stopServer() {
        // Clears the same three URLs plus the token, so test classes that run later do not inherit
        // them.
        for (String setting : new String[]{"backend.basePath", "shop.baseUrl", "outside.baseUrl", "shop.storefrontToken"}) {
            System.clearProperty(setting);
        }
        shop.stop();
    }

    @Before
    public void start() throws Exception {
        // Empties the default Realm so no login, menu or cart data survives from an earlier test;
        // launch then rebuilds the menu from the server.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        app = RuntimeEnvironment.getApplication();
        launch();
    }

    /** Starts the app through its launcher, ScanActivity, up to the main screen. */
    private void launch() throws Exception {
        // Starts from the package's launcher intent, whatever activity that is, rather than from a
        // named class.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(next);
        // Each round idles the looper and opens the next started activity, if there is one. The
        // loop ends when the main tab screen appears or after 30 seconds of wall time; if the
        // deadline passes first, the cast below throws ClassCastException.
        for (long end = System.currentTimeMillis() + 30000; !(screen instanceof Theme2MainTabbarActivity) && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
            screen = next != null ? open(next) : screen;
        }
        main = (Theme2MainTabbarActivity) screen;
    }

    static void idle() {
        // Runs every task that is due on the main looper, then sleeps 50 ms so background threads
        // such as HTTP calls can post their results for the next round.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException ignored) {
        }
    }

    static void until(BooleanSupplier done) {
        // Allows up to 200 rounds of idle, about 10 seconds of sleep plus work. The final assert
        // evaluates the condition once more, so a success that arrives on the last round still
        // passes.
        for (int wait = 0; !done.getAsBoolean() && wait < 200; wait++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Activity open(Intent intent) throws Exception {
        // Builds the activity class named by the intent's component and takes it through create,
        // start, resume and visible with setup. An intent without a component would throw a
        // NullPointerException here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the main screen's item of a menu type; a screen it starts is opened and returned. */
    private Activity openItem(String type) throws Exception {
        // Looks up the first Realm MenuItem with that menuType; the menu was loaded from the
        // server during launch. Items that swap a fragment into the main screen start no activity,
        // so null is returned and the caller reads the fragment from R.id.container.
        main.openMenuItem(Realm.getDefaultInstance().where(MenuItem.class).equalTo("menuType", type).findFirst(), false, null);
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /** The first view under view that shows text. */
    private static TextView find(View view, String text) {
        // Depth-first and pre-order: a matching parent wins over its children, and among siblings
        // the first match in child order is returned. The text must be equal, not merely
        // contained.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private TextView button(View layout, int text) {
        return find(layout, app.getString(text));
    }

    private static String texts(ViewGroup layout) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Each child adds one entry followed by '|', and nested groups are inlined. Views that
            // are not text add an empty entry, so the separators still reveal the child positions.
            texts.append(child instanceof TextView ? ((TextView) child).getText() : child instanceof ViewGroup ? texts((ViewGroup) child) : "").append('|');
        }
        return texts.toString();
    }

    @Test
    public void aCustomerLogsInAndSeesTheAccountAddressesOrdersAndChat() throws Exception {
        CommonLoginActivity login = (CommonLoginActivity) openItem("MY_ACCOUNT");
        login.emailInput.setText("ann@belrito.test");
        login.passwordInput.setText("wrong");
        // Keeps the latest dialog so the wait below can spot the new error dialog by identity,
        // rather than by any dialog being shown.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        login.login();
        until(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unidentified customer") != null);
        // A refused login keeps the login screen open for another attempt.
        assertFalse(login.isFinishing());
        login.passwordInput.setText("linen-2024");
        login.login();
        until(login::isFinishing);
        assertTrue(BelritoApplication.instance.loggedIn);

        // Once the customer is logged in, the account item shows the profile fragment in place, so
        // no activity is started and openItem returns null.
        assertEquals(null, openItem("MY_ACCOUNT"));
        CommonProfileFragment profile = (CommonProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("ann@belrito.test", profile.emailView.getText().toString());
        assertEquals("Ann Lee", profile.nameView.getText().toString());
        button(profile.getView(), R.string.profile_button_addresses).performClick();
        idle();
        CommonShippingFragment shipping = (CommonShippingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        LinearLayout addresses = shipping.addressList;
        // The list is filled asynchronously; per the assert, child 0 is the first address with its
        // default mark and child 1 is its Delete button.
        until(() -> addresses.getChildCount() == 5);
        assertTrue(texts(addresses), texts(addresses).startsWith("Ann Lee, Lindenstr. 5, 10969 Berlin, Germany\nDefault address|Delete|Ann Lee, Rua das Flores 12"));
        button(addresses, R.string.address_button_default).performClick();
        // Clicking the first default button found moves the default mark, and the wait holds until
        // child 3's text ends with Default address while the count stays five.
        until(() -> addresses.getChildCount() == 5 && ((TextView) addresses.getChildAt(3)).getText().toString().endsWith("Default address"));
        button(addresses, R.string.address_button_delete).performClick();
        // Clicking the first Delete button found leaves two children, and the other address must
        // be among them.
        until(() -> addresses.getChildCount() == 2);
        assertTrue(texts(addresses), texts(addresses).contains("Rua das Flores 12"));

        assertEquals(null, openItem("MY_ORDER"));
        CommonOrderFragment orders = (CommonOrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Orders load asynchronously; each adapter item is one preformatted string of number,
        // date, total and status.
        until(() -> orders.orderAdapter.getCount() == 1);
        assertEquals("#1001  2024-05-03  64.70 EUR  PAID", orders.orderAdapter.getItem(0));

        ChatScreen chat = (ChatScreen) openItem("SHOPNEY_MESSAGE");
        until(() -> chat.messageAdapter.getCount() == 2);
        assertEquals("Is the linen shirt in M coming back?", chat.messageAdapter.getItem(0));
        // The send control is taken as the third child of the input's parent. The assert after the
        // click reads the new message without idling, so the message has to be added to the
        // adapter on the click itself.
        chat.messageInput.setText("And in L?");
        ((ViewGroup) chat.messageInput.getParent()).getChildAt(2).performClick();
        assertEquals("And in L?", chat.messageAdapter.getItem(2));
    }

    /** A restart through ScanActivity, as a new launch or a language change does, renews the customer, who stays logged in. */
    @Test
    public void aLoggedInCustomerStaysLoggedInAfterARestart() throws Exception {
        CommonLoginActivity login = (CommonLoginActivity) openItem("MY_ACCOUNT");
        login.emailInput.setText("ann@belrito.test");
        login.passwordInput.setText("linen-2024");
        login.login();
        until(login::isFinishing);
        // launch runs again without the Realm reset done in start, so the data saved by the first
        // login is still there for the second start.
        launch();
        assertTrue(BelritoApplication.instance.loggedIn);
        // The returned value is ignored; the profile fragment is read from the container instead.
        openItem("MY_ACCOUNT");
        assertEquals("ann@belrito.test", ((CommonProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).emailView.getText().toString());
    }

    @Test
    public void aNotificationIsReadAndTheBasketIsCheckedOutToTheThankYouPage() throws Exception {
        CommonNotificationActivity notifications = (CommonNotificationActivity) openItem("NOTIFICATION");
        // The server sends three notifications, and an unread one is shown with a leading bullet.
        until(() -> notifications.notificationAdapter.getCount() == 3);
        assertEquals("\u2022 Back in stock\nThe Linen Shirt is back.", notifications.notificationAdapter.getItem(0));
        // Marking n1 as read drops its bullet once the server call returns and the list is
        // refreshed.
        notifications.read("n1");
        until(() -> notifications.notificationAdapter.getItem(0).equals("Back in stock\nThe Linen Shirt is back."));

        // Adds two units of one variant by its encoded id directly through the application,
        // without going through the product screens.
        BelritoApplication.instance.addToCart("Z2lkOi8vc2hvcGlmeS9Qcm9kdWN0VmFyaWFudC8yMDAx", 2);
        main.cartButtonLayout.performClick();
        // The cart button starts the basket screen synchronously, so the started intent is read
        // without idling.
        CommonBasketActivity basket = (CommonBasketActivity) open(shadowOf(app).getNextStartedActivity());
        assertTrue(basket.lineAdapter.getItem(0), basket.lineAdapter.getItem(0).endsWith(" x 2"));
        basket.checkout();
        // Checkout first creates the checkout on the server; peek polls for the started intent
        // without consuming it, so the next line can still take it.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        CommonCheckoutActivity checkout = (CommonCheckoutActivity) open(shadowOf(app).getNextStartedActivity());
        String page = checkout.getIntent().getStringExtra("url");
        assertTrue(page, page.startsWith("https://belrito.myshopify.com/checkouts/"));
        // Two units of a single variant give exactly one line item.
        assertEquals(1, BelritoApplication.instance.checkout.getLineItems().getEdges().size());
        // No camera permission: the page gets only the DRM id, also through a fragment's client.
        ArrayList<String> granted = new ArrayList<>();
        // A minimal request that asks for both video capture and the protected media id; grant
        // records whatever each client grants.
        PermissionRequest ask = new PermissionRequest() {
            public Uri getOrigin() { return null; }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_PROTECTED_MEDIA_ID}; }
            public void grant(String[] r) { granted.addAll(Arrays.asList(r)); }
            public void deny() { }
        };
        checkout.chromeClient.onPermissionRequest(ask);
        new VideoChromeClient(main.getSupportFragmentManager().findFragmentById(R.id.container), null, null).onPermissionRequest(ask);
        // The two entries come from the two calls above, one per client; a grant of video capture
        // by either client would add an entry and fail this assert.
        assertEquals(Arrays.asList(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID), granted);

        // The web view loads no page here: its client hears the pages as the WebView would tell them.
        CommonCheckoutActivity cart = Robolectric.buildActivity(CommonCheckoutActivity.class, checkout.getIntent()).setup().get();
        // A second checkout screen built from the same intent shows that starting the cart page
        // finishes the screen, while the first checkout screen stays open for the thank-you step.
        cart.webViewClient.onPageStarted(cart.webView, "https://belrito.myshopify.com/cart", null);
        assertTrue(cart.isFinishing());
        checkout.webViewClient.onPageStarted(checkout.webView, page + "/thank_you", null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        // Advancing the looper clock by one second runs the delayed work posted after OK, and that
        // work starts the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(Theme2MainTabbarActivity.class.getName(), start.getComponent().getClassName());
        // The shop has the review integration, so the start screen opens for a review.
        assertEquals("review", start.getStringExtra("from"));
        assertTrue(checkout.isFinishing());
        // A completed order leaves no cart quantities behind.
        assertTrue(BelritoApplication.instance.getCartQuantities().isEmpty());
    }
}
