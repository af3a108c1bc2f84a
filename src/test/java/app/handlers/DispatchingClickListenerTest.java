/*
 * Drives app screens under Robolectric, clicks the last button in each screen's view tree, and
 * checks what the click handlers leave behind: activity results and finishing, stored preferences,
 * chat messages, a confirmation dialog and cleared filter selections. Before each test, start
 * empties Realm and clears the app preferences, so data stored by one test can't leak into the
 * next. The views and button helpers find targets by walking the view tree in pre-order rather
 * than by id. During the log-out test the instance itself is registered on the default EventBus,
 * so onReset can count menu reset events into resets.
 */
package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseCurrencyActivity;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonMultiStoreListActivity;
import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import events.MenuResetEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.model.LocaleItem;
import app.model.ShopInfo;
import io.realm.Realm;
import io.realm.RealmList;

@RunWith(RobolectricTestRunner.class)
public class DispatchingClickListenerTest {
    /**
     * The application singleton; tests set its currency and login fields directly and read its
     * preference stores.
     */
    private BelritoApplication app;
    /**
     * Incremented by onReset only while the test is registered on EventBus; the log-out test
     * expects exactly one reset.
     */
    public int resets;

    /**
     * Deletes every Realm object in one transaction and clears the preferences with a synchronous
     * commit, so no shops, locales or tokens from an earlier test remain.
     */
    @Before
    public void start() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        app = BelritoApplication.instance;
        app.preferences.edit().clear().commit();
    }

    /** A view and all views under it, in order. */
    private static ArrayList<View> views(View view, ArrayList<View> all) {
        // The parent is added before its children, giving pre-order: for a root with children A
        // (holding A1) and B the list is root, A, A1, B. Tests that pick a view by index rely on
        // this order.
        all.add(view);
        // A view that is not a ViewGroup fails the instanceof check, so leaves end the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }

    /** The last Button under a view. */
    private static Button button(View view) {
        Button found = null;
        for (View child : views(view, new ArrayList<>())) {
            // Each Button overwrites found, so the last one in pre-order wins. With no Button the
            // result is null, and the caller's performClick throws.
            found = child instanceof Button ? (Button) child : found;
        }
        return found;
    }

    @Test
    public void confirmingHandsBackOnlyAnotherCurrencyAndTogglesTheStoredLanguage() {
        // The current currency is already USD, so confirming without picking a row must cancel
        // rather than hand back the same code.
        app.currency = "USD";
        app.availableCurrencies = Arrays.asList("USD", "EUR");
        CommonChooseCurrencyActivity same = Robolectric.buildActivity(CommonChooseCurrencyActivity.class).setup().get();
        button(same.findViewById(android.R.id.content)).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
        assertTrue(same.isFinishing());

        // A shop with three locales is saved before the second screen is built, so that screen
        // starts with these locales in the store.
        ShopInfo shop = new ShopInfo();
        shop.domain = "belrito.myshopify.com";
        shop.locales = new RealmList<>();
        for (String code : new String[]{"en", "fr", "de"}) {
            LocaleItem locale = new LocaleItem();
            locale.code = code;
            shop.locales.add(locale);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(shop);
        realm.commitTransaction();
        CommonChooseCurrencyActivity screen = Robolectric.buildActivity(CommonChooseCurrencyActivity.class).setup().get();
        RecyclerView list = screen.recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out, so this
        // 480x800 pass is needed before findViewHolderForAdapterPosition can return a row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 1 is EUR, the second of availableCurrencies. After confirming, the stored
        // languageCode is expected to be de, the third saved locale.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        button(screen.findViewById(android.R.id.content)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("EUR", shadowOf(screen).getResultIntent().getStringExtra("currencyCode"));
        assertEquals("de", app.sharedPreferences.getString("languageCode", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedStoreIsKeptAndTheScreenClosesWithOk() {
        // The screen lists the names from the stores extra, so position 1 is south.
        Intent intent = new Intent().putStringArrayListExtra("stores", new ArrayList<>(Arrays.asList("north", "south")));
        CommonMultiStoreListActivity screen = Robolectric.buildActivity(CommonMultiStoreListActivity.class, intent).setup().get();
        // Index 2 of the content view's pre-order list is assumed to be the ListView. A layout
        // change that adds or moves a view above it breaks this cast.
        ListView list = (ListView) views(screen.findViewById(android.R.id.content), new ArrayList<>()).get(2);
        // performItemClick with position 1 and id 1 goes through the list's OnItemClickListener as
        // a tap would, with no row view passed.
        list.performItemClick(null, 1, 1);

        button(screen.findViewById(android.R.id.content)).performClick();
        assertEquals("south", app.preferences.getString("multiStoreSelectedStore", null));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendAddsANonBlankMessageToTheChatAndClearsTheField() {
        ChatScreen screen = Robolectric.buildActivity(ChatScreen.class).setup().get();
        // The send button is looked up once and reused for both clicks.
        Button send = button(screen.findViewById(android.R.id.content));
        // Whitespace-only input must be ignored, leaving the chat with no messages.
        screen.messageInput.setText("   ");
        send.performClick();
        assertEquals(0, screen.chat.messages.size());

        screen.messageInput.setText("Is it in stock?");
        send.performClick();
        // The message is read through app.chats, so the screen's chat must be the first chat held
        // by the application.
        assertEquals("Is it in stock?", app.chats.get(0).messages.get(0).text);
        assertEquals(1, screen.messageAdapter.getCount());
        assertEquals("", screen.messageInput.getText().toString());
    }

    @Test
    public void logOutAsksFirstThenClearsTheSessionAndResetsTheMenu() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonProfileFragment profile = new CommonProfileFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();

        button(profile.getView()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<String> texts = new ArrayList<>();
        // Collects the text of every TextView in the dialog window, button labels included, so the
        // title, message and both buttons can be checked together.
        for (View view : views(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Log out",
                "Do you want to log out of your account?", "LOG OUT", "CANCEL")));

        // The token and logged-in flag are set only after the dialog is showing, so the later
        // asserts check work done by the dialog's LOG OUT button, not by the first click.
        app.preferences.edit().putString("shopifyToken", "token").apply();
        app.setLoggedIn(true);
        // Registering the test itself lets onReset count posts. It is unregistered right after, so
        // later tests don't keep a stale subscriber.
        EventBus.getDefault().register(this);
        ArrayList<View> logOut = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, so the title and the
        // message also match. The last match in tree order is taken as the button.
        dialog.getWindow().getDecorView().findViewsWithText(logOut, "LOG OUT", View.FIND_VIEWS_WITH_TEXT);
        logOut.get(logOut.size() - 1).performClick();
        // Runs main-looper tasks due within 500 ms, so work the click posts to the main thread
        // finishes before the asserts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        EventBus.getDefault().unregister(this);
        assertNull(app.preferences.getString("shopifyToken", null));
        assertFalse(app.loggedIn);
        assertEquals(1, resets);
    }

    /**
     * EventBus finds this method once the instance is registered and, by default, calls it on the
     * posting thread.
     */
    @Subscribe
    public void onReset(MenuResetEvent event) {
        resets++;
    }

    @Test
    public void clearDropsAllChosenFiltersOrOnlyThoseOfAList() {
        // The two preselected filters show in the summary view joined as red, blue.
        Intent intent = new Intent().putStringArrayListExtra("selectedFilters", new ArrayList<>(Arrays.asList("red", "blue")));
        CommonFiltersActivity screen = Robolectric.buildActivity(CommonFiltersActivity.class, intent).setup().get();
        // The first fragment in the manager is taken to be the categories overview; the cast fails
        // if the activity adds another fragment first.
        FilterCategoriesFragment overview = (FilterCategoriesFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("red, blue", overview.selectedView.getText().toString());
        // Clearing from the overview empties the activity's whole selection and its summary text.
        button(overview.getView()).performClick();
        assertTrue(screen.selectedFilters.isEmpty());
        assertEquals("", overview.selectedView.getText().toString());

        // A list fragment for S and M replaces the container and gets the same measure and layout
        // pass, so row 0 has a view holder to tap.
        FilterListTypeFragment list = new FilterListTypeFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putStringArrayList("items", new ArrayList<>(Arrays.asList("S", "M")));
        list.setArguments(args);
        screen.getSupportFragmentManager().beginTransaction().replace(com.belrito.R.id.container, list).commitNow();
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first row gives one selected item before the clear.
        assertEquals(1, list.selectedItems.size());
        button(list.getView()).performClick();
        assertTrue(list.selectedItems.isEmpty());
        // The overview clear already emptied selectedFilters, so this checks that clearing the
        // list leaves it empty.
        assertTrue(screen.selectedFilters.isEmpty());
    }
}
