/*
 * Robolectric tests that drive Theme2MainTabbarActivity the way startup launches it, against a
 * ShopServer started fresh for each test over an emptied default Realm. Each test calls open()
 * first, which builds the activity through setup() and keeps its controller. The helpers tap tabs
 * by their text, read the visible title, and take the next started activity, so assertions can
 * check what a click or a posted EventBus event opened. stop() pauses and stops that controller,
 * so every test has to call open() before teardown runs.
 */
package com.belrito.theme2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.activity.CommonChooseCurrencyActivity;
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.activity.ScanActivityTest;
import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.adapter.ShopifyCurrencyAdapter;
import com.belrito.base.fragment.CommonGroupMenuFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.base.fragment.CommonMoreMenuFragment;
import com.belrito.base.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cart.CartClickEvent;
import events.MenuReloadEvent;
import events.OpenItemEvent;
import events.TitleOverrideEvent;
import events.TitlePushEvent;
import io.realm.Realm;
import model.MenuItem;
import shopserver.ShopServer;

/** The main screen that startup opens: tabs, titles, back, its buttons, currency and language changes, events. */
@RunWith(RobolectricTestRunner.class)
public class Theme2MainTabbarActivityTest {
    /**
     * The fake shop backend. start() starts it for each test and stop() stops it.
     */
    private ShopServer shop;
    /**
     * Set by open(). stop() pauses and stops it, so it must be set by the time teardown runs.
     */
    private ActivityController<Theme2MainTabbarActivity> controller;
    /**
     * The activity taken from controller. Assertions read its tabbar, title, back and chat views
     * and its fields directly.
     */
    private Theme2MainTabbarActivity screen;

    @Before
    public void start() throws Exception {
        // Deletes every object from the default Realm in one transaction, so menu items and
        // settings stored by an earlier test cannot reach this one. This runs before the server
        // starts.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        shop = ShopServer.start();
    }

    @After
    public void stop() {
        // Ends the activity's lifecycle before the server it talks to is stopped.
        controller.pause().stop();
        shop.stop();
    }

    private void open() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so the screen is
        // fully laid out on return. The launch intent is the startup intent ScanActivityTest
        // builds for this shop.
        controller = Robolectric.buildActivity(Theme2MainTabbarActivity.class, ScanActivityTest.startUp(shop)).setup();
        screen = controller.get();
    }

    private void tap(String tab) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // and only the first match is clicked. A tab that is absent makes get(0) throw
        // IndexOutOfBoundsException.
        screen.tabbar.findViewsWithText(found, tab, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling the main looper runs the fragment transactions and handler posts that the click
        // queued, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        // A hidden title view is read as the logo state. The hidden view can still hold old text,
        // as the Shop check near the end of the first test shows.
        return screen.titleView.getVisibility() == View.VISIBLE ? screen.titleView.getText().toString() : "logo";
    }

    private Class<?> opened() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen. It returns null when nothing was started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Resolves the intent's explicit component to a class, so callers can compare it with
            // a class literal.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Tabs open their screens and set the title bar; back walks the pushed titles and at the root closes the screen. */
    @Test
    public void tabsOpenTheirScreensAndBackWalksTheTitles() throws Exception {
        open();
        // At launch no text title is visible, so the bar shows the logo.
        assertEquals("logo", title());
        // Shirts is a category tab: it starts CommonCategoryActivity instead of swapping the
        // container fragment.
        tap("Shirts");
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonCategoryActivity.class, classOf(list));
        // The categoryId extra must parse through AppHelper.parseCollectionId to collection 301.
        assertEquals("301", AppHelper.parseCollectionId(list.getStringExtra("categoryId")));

        // Shop swaps the container to the group menu, shows a text title and marks "shop" as
        // selected.
        tap("Shop");
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonGroupMenuFragment);
        assertEquals("Shop", title());
        assertEquals("shop", screen.tabbar.selectedId);
        tap("More");
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonMoreMenuFragment);
        assertEquals("logo", title());

        // An override followed by a push leaves two titles stacked, so back shows and the top
        // title, Policy, is displayed.
        EventBus.getDefault().post(new TitleOverrideEvent("Returns", false));
        EventBus.getDefault().post(new TitlePushEvent("Policy"));
        assertEquals(View.VISIBLE, screen.backButtonLayout.getVisibility());
        assertEquals("Policy", title());
        // One back click pops Policy. Returns and the group menu come back, and the back button
        // stays visible because one pushed title remains.
        screen.backButtonLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonGroupMenuFragment);
        assertEquals(View.VISIBLE, screen.backButtonLayout.getVisibility());
        assertEquals("Returns", title());
        // The system back pops the last title. The showcase fragment returns, back hides, and the
        // logo shows while the hidden title view still holds "Shop".
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonShowcaseFragment);
        assertEquals(View.GONE, screen.backButtonLayout.getVisibility());
        assertEquals("logo", title());
        assertEquals("Shop", screen.titleView.getText().toString());
        // With nothing left to pop, back finishes the activity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The chat button opens the chat; a cart click, the cart button's, opens the basket screen where the app has one. */
    @Test
    public void chatAndCartButtonsAndMenuEvents() throws Exception {
        open();
        screen.chatButtonLayout.performClick();
        assertEquals(ChatScreen.class, opened());
        // The expected class is looked up the same way the app looks it up. If this returns null,
        // the cart event must start nothing, because opened() then returns null too.
        Class<?> basket = AppHelper.getActivityClass("basket", false);
        EventBus.getDefault().post(new CartClickEvent());
        assertEquals(basket, opened());

        // OpenItemEvent selects the item with id "shop" as a tap would, so the Shop title shows.
        EventBus.getDefault().post(new OpenItemEvent("shop"));
        assertEquals("Shop", title());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The startup data must contain a MenuItem with id "chat", or findFirst() returns null
        // here. After its removal, MenuReloadEvent rebuilds the tab bar with 10 children and
        // selects "home".
        realm.where(MenuItem.class).equalTo("id", "chat").findFirst().deleteFromRealm();
        realm.commitTransaction();
        EventBus.getDefault().post(new MenuReloadEvent());
        assertEquals(10, screen.tabbar.getChildCount());
        assertEquals("home", screen.tabbar.selectedId);
        // Sends MenuResetEvent with menuItems emptied. The test only requires that this does not
        // throw.
        screen.menuItems.clear();
        screen.onEvent(new events.MenuResetEvent());
    }

    /**
     * With multi-currency on, the currency line opens the picker (request 900); its choice becomes the app's currency.
     * The group menu's last row opens the language and currency picker; a language change restarts.
     */
    @Test
    public void chosenCurrencyIsKeptAndALanguageChangeRestarts() throws Exception {
        // Turns on the shop's "shopneymc" flag before launch, which is what makes the currency
        // line present with its text.
        shop.setActive("shopneymc", true);
        open();
        TextView currencyLine = screen.findViewById(R.id.currencyTv);
        // The line joins the language, the current currency EUR and a Change prompt.
        assertEquals("English, EUR | Change", currencyLine.getText().toString());
        currencyLine.performClick();
        // The currency line starts its picker for a result with request code 900.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(900, pick.requestCode);
        // Builds the chooser from the captured intent, the way the system would start it.
        CommonChooseCurrencyActivity chooser = Robolectric.buildActivity(CommonChooseCurrencyActivity.class, pick.intent).setup().get();
        ShopifyCurrencyAdapter currencies = (ShopifyCurrencyAdapter) chooser.recyclerView.getAdapter();
        // The chooser offers the shop's currencies in this order.
        assertEquals(List.of("EUR", "USD", "GBP"), currencies.currencies);
        // The selection is written straight into the adapter. The click that follows hits the
        // second child of the recycler's parent, which applies the selection and finishes the
        // chooser.
        currencies.selectedCurrencyCode = "USD";
        ((android.view.ViewGroup) chooser.recyclerView.getParent()).getChildAt(1).performClick();
        assertTrue(chooser.isFinishing());
        // Hands the chooser's own result code and data back to the main screen under the original
        // request.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen code becomes the app's currency and is also stored in preferences under
        // "currencyCode".
        assertEquals("USD", BelritoApplication.instance.getCurrencyCode());
        assertEquals("USD", BelritoApplication.instance.preferences.getString("currencyCode", null));
        // A RESULT_OK with no data intent is accepted too, and afterwards the latest dialog is not
        // showing.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap("Shop");
        // The group menu's content view is a ListView. Row 3 is built straight from its adapter
        // rather than found on screen.
        ListView rows = (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        View languageRow = rows.getAdapter().getView(3, null, rows);
        languageRow.performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult();
        // The language picker uses the same request code, 900.
        assertEquals(900, pick.requestCode);
        CommonChooseLanguageAndCurrencyActivity picker = Robolectric.buildActivity(CommonChooseLanguageAndCurrencyActivity.class, pick.intent).setup().get();
        // The language code "de" goes into the adapter field named selectedCurrencyCode, and
        // applySelection sets the picker's result.
        picker.languageAdapter.selectedCurrencyCode = "de";
        picker.applySelection();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After a language change the screen starts ScanActivity and finishes itself, so the app
        // restarts through startup.
        assertEquals(ScanActivity.class, opened());
        assertTrue(screen.isFinishing());
    }
}
