/*
 * Walks the app's catalog screens from a cold start against a local shop server whose answers fix
 * the expected titles, prices and counts. start() empties Realm and launches the app, then opens
 * each started activity until the tabbed main screen appears. Tabs are switched by clicking
 * tab-bar children by their text. Waits poll the main looper until a condition holds. Some tests
 * switch server features on for their run and off again in finally. List views are laid out at a
 * fixed size before their texts are read.
 */
package com.belrito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.fragment.CommonSearchFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.belrito.theme2.activity.Theme2ShowPhotoActivity;
import com.belrito.theme2.fragment.BottomFragment;
import com.belrito.theme2.fragment.Theme2ProductDetailFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.checkout.SearchRequests;
import io.realm.Realm;
import shopserver.ShopServer;

/** From the app's start against the shop stand-in: showcase, category grid, product detail, cart, photo and search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Shared by all tests in the class: started before them and stopped after them.
     */
    private static ShopServer shop;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        shop = ShopServer.start();
        // All three base addresses point at this one server, so every backend the app is set to
        // call reaches it.
        for (String setting : new String[]{"backend.basePath", "shop.baseUrl", "outside.baseUrl"}) {
            System.setProperty(setting, shop.url());
        }
        System.setProperty("shop.storefrontToken", "belrito-storefront-token");
    }

    @AfterClass
    public static void stopServer() {
        shop.stop();
    }

    private Theme2MainTabbarActivity start() throws Exception {
        // Emptying Realm before launch means no data from an earlier test is present when the app
        // starts.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return next(Theme2MainTabbarActivity.class);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean met = false;
        // The condition is checked before each wait, so one that already holds costs nothing. Up
        // to 600 rounds of 50 ms give about thirty seconds, and each round idles the main looper
        // so posted results are applied.
        for (int wait = 0; !(met = done.getAsBoolean()) && wait < 600; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Failing here means the condition never held within the limit.
        assertTrue(met);
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screens the app starts until one of the type comes. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // A one-element array, because the lambda can't assign a local variable.
        Activity[] opened = new Activity[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            try {
                // Each started intent is taken and its activity built, even when it is not the
                // wanted type. Those others are dropped and polling goes on; null means nothing
                // new was started.
                opened[0] = intent == null ? null : open(intent);
            } catch (Exception e) {
                // BooleanSupplier can't throw checked exceptions, so a failed build becomes an
                // assertion failure.
                throw new AssertionError(e);
            }
            return type.isInstance(opened[0]);
        });
        return type.cast(opened[0]);
    }

    private static List<String> texts(View view, List<String> into) {
        // Shown text views are collected even when empty, depth first in child order; hidden ones
        // are skipped.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static void layout(View view) {
        // RecyclerView binds rows during layout, so lists are laid out at 1080 by 4000 pixels,
        // which is tall enough for every row the tests read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static void tab(Theme2MainTabbarActivity main, String title) {
        ViewGroup bar = main.findViewById(R.id.tabBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A child is clicked when the joined text of its views contains the title, so matching
            // is by substring.
            if (texts(bar.getChildAt(i), new ArrayList<>()).toString().contains(title)) {
                bar.getChildAt(i).performClick();
            }
        }
        // Idling runs the work the click posted, so shown() then finds the new tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(Activity main) {
        // Each tab's content is the fragment held in the container view.
        return ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private List<String> search(Theme2MainTabbarActivity main, String text) throws Exception {
        tab(main, "Search");
        CommonSearchFragment search = (CommonSearchFragment) shown(main);
        search.searchField.setText(text);
        // Sending the search IME action directly starts the query, as the keyboard's search key
        // would.
        search.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the server's answer to fill the adapter before the rows are laid out and read.
        await(() -> search.adapter.getItemCount() > 0);
        layout(search.recyclerView);
        return texts(search.recyclerView, new ArrayList<>());
    }

    @Test
    public void showcaseCategoryDetailCartPhotoAndSearchFromTheStart() throws Exception {
        Theme2MainTabbarActivity main = start();
        CommonShowcaseFragment showcase = (CommonShowcaseFragment) shown(main);
        layout(showcase.list);
        // Rows with two leading spaces are the products under the heading before them.
        assertEquals(Arrays.asList("Summer linen", "  Linen Shirt", "  Straw Hat", "Shirt week", "  Shirts"), texts(showcase.list, new ArrayList<>()));
        // Clicks row 1, Linen Shirt. The screen it starts gets the product's gid, Base64-encoded
        // without line breaks, as its productIdList.
        showcase.list.performItemClick(showcase.list.getChildAt(1), 1, 1);
        String linen = Base64.encodeToString("gid://shopify/Product/1001".getBytes(), Base64.NO_WRAP);
        // Taking the started intent here also removes it from the queue, so the next() call below
        // does not open this screen.
        assertArrayEquals(new String[]{linen}, shadowOf(app).getNextStartedActivity().getStringArrayExtra("productIdList"));

        tab(main, "Shirts");
        CommonCategoryActivity category = next(CommonCategoryActivity.class);
        // The grid is the first child of the category screen's container.
        RecyclerView grid = (RecyclerView) ((ViewGroup) category.findViewById(R.id.container)).getChildAt(0);
        // Items come from the network, so the count is awaited before layout.
        await(() -> grid.getAdapter().getItemCount() == 2);
        layout(grid);
        assertEquals(Arrays.asList("Linen Shirt", "€39.90", "Denim Shirt", "€49.90"), texts(grid, new ArrayList<>()));
        // Opening a collection must have sent a Collection Viewed event to the server.
        assertTrue(shop.received.toString().contains("\"event\":\"Collection Viewed\""));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Theme2ProductDetailActivity detail = next(Theme2ProductDetailActivity.class);
        // The rating row's visibility is awaited as the sign that the detail screen has filled in.
        await(() -> detail.findViewById(R.id.ratingBarLinearLayoutRB).isShown());
        assertEquals("Linen Shirt", detail.productNameTv.getText().toString());
        assertEquals("€39.90", detail.salePriceTv.getText().toString());
        assertEquals(3, detail.variantRecycler.getAdapter().getItemCount());
        assertEquals("In stock", ((TextView) detail.findViewById(R.id.variant_quantity_layout).findViewById(R.id.variantQuantityTv)).getText().toString());
        assertEquals("(2)", ((TextView) detail.findViewById(R.id.comment_number)).getText().toString());
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.rating)).getRating(), 0.01f);
        assertTrue(shop.received.toString().contains("\"event\":\"Product Viewed\""));

        layout(detail.variantRecycler);
        // The recycler is laid out first so that the holder for variant 0 exists to be clicked.
        // The cart then holds one of that variant, keyed by its Base64 gid.
        detail.variantRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        detail.findViewById(R.id.addtoCart).performClick();
        String small = Base64.encodeToString("gid://shopify/ProductVariant/2001".getBytes(), Base64.NO_WRAP);
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.getCartQuantities().get(small));

        Theme2ProductDetailFragment page = (Theme2ProductDetailFragment) detail.fragments.get(0);
        long now = SystemClock.uptimeMillis();
        // A down at 0 ms, an up at 50 ms and a second down at 150 ms form a double tap, which must
        // open the photo screen for this product's image.
        for (long[] touch : new long[][]{{now, MotionEvent.ACTION_DOWN}, {now + 50, MotionEvent.ACTION_UP}, {now + 150, MotionEvent.ACTION_DOWN}}) {
            page.viewPager.gestureDetector.onTouchEvent(MotionEvent.obtain(now, touch[0], (int) touch[1], 10, 10, 0));
        }
        assertTrue(next(Theme2ShowPhotoActivity.class).getIntent().getStringExtra("photoUrl").contains("linen-shirt"));

        // Querying the search tab for "straw" must list only the Straw Hat and its price.
        assertEquals(Arrays.asList("Straw Hat", "€19.90"), search(main, "straw"));
    }

    /** The All collections tab lists the shop's collections: one opens its grid, the button all products. */
    @Test
    public void allCollectionsTabListsTheCollectionsThatOpenTheirGrids() throws Exception {
        Theme2MainTabbarActivity main = start();
        tab(main, "All collections");
        ViewGroup collections = (ViewGroup) shown(main).getView();
        // Four children: the three collections, then the all-products button.
        await(() -> collections.getChildCount() == 4);
        assertEquals(Arrays.asList("Shirts", "Accessories", "Summer", app.getString(R.string.button_title_all_products)), texts(collections, new ArrayList<>()));
        // Child 1 is Accessories, whose grid holds two products.
        collections.getChildAt(1).performClick();
        RecyclerView grid = (RecyclerView) ((ViewGroup) next(CommonCategoryActivity.class).findViewById(R.id.container)).getChildAt(0);
        await(() -> grid.getAdapter().getItemCount() == 2);
        layout(grid);
        assertEquals(Arrays.asList("Straw Hat", "€19.90", "Wool Scarf", "€24.90"), texts(grid, new ArrayList<>()));
        // The all-products button, child 3, opens a grid holding all four products.
        collections.getChildAt(3).performClick();
        RecyclerView all = (RecyclerView) ((ViewGroup) next(CommonCategoryActivity.class).findViewById(R.id.container)).getChildAt(0);
        await(() -> all.getAdapter().getItemCount() == 4);
    }

    /** With LangShop and Searchspring turned on, menus come translated and Searchspring finds what the search tab asks for. */
    @Test
    public void translationAndSearchspringWhenTheShopTurnsThemOn() throws Exception {
        // The features are switched on before start() so they are active from launch; finally
        // switches them off so later tests see the default shop.
        shop.setActive("langshop,searchspring", true);
        // Cleared so that the non-null check below proves this run's search created the queue.
        SearchRequests.requestQueue = null;
        try {
            Theme2MainTabbarActivity main = start();
            // The first tab title carries the [en] marker, showing the menus went through
            // translation.
            assertEquals("[en] Home", texts(main.findViewById(R.id.tabBar), new ArrayList<>()).get(0));
            assertEquals(Arrays.asList("Straw Hat", "€19.90"), search(main, "straw"));
            assertNotNull(SearchRequests.requestQueue);
        } finally {
            shop.setActive("langshop,searchspring", false);
        }
    }

    /** With Weglot on, the collections and a category's grid show their titles in the device's language. */
    @Test
    public void weglotTranslatesCollectionsAndTheGridInTheDeviceLanguage() throws Exception {
        shop.setActive("weglot", true);
        // With German qualifiers, the tabs are found by German titles and prices take German
        // formatting, such as 39,90 with a no-break space before €.
        RuntimeEnvironment.setQualifiers("de");
        try {
            Theme2MainTabbarActivity main = start();
            tab(main, "Alle Kollektionen");
            ViewGroup collections = (ViewGroup) shown(main).getView();
            await(() -> collections.getChildCount() == 4);
            // The second collection comes back with the [de] marker.
            assertEquals("[de] Accessories", texts(collections, new ArrayList<>()).get(1));
            tab(main, "Hemden");
            RecyclerView grid = (RecyclerView) ((ViewGroup) next(CommonCategoryActivity.class).findViewById(R.id.container)).getChildAt(0);
            await(() -> grid.getAdapter().getItemCount() == 2);
            layout(grid);
            assertEquals(Arrays.asList("[de] Linen Shirt", "39,90\u00a0€", "[de] Denim Shirt", "49,90\u00a0€"), texts(grid, new ArrayList<>()));
        } finally {
            shop.setActive("weglot", false);
        }
    }

    /** BottomFragment, which no screen shows: its list of fifty rows. */
    @Test
    public void bottomFragmentListsItsRows() {
        // A bare FragmentActivity hosts the fragment, since no app screen contains it.
        androidx.fragment.app.FragmentActivity host = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        BottomFragment bottom = new BottomFragment();
        // commitNow adds the fragment synchronously, so its view and recycler exist right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bottom).commitNow();
        layout(bottom.recyclerView);
        assertEquals(50, bottom.recyclerView.getAdapter().getItemCount());
        // Rows are numbered from 0.
        assertEquals("dumy 0", texts(bottom.recyclerView, new ArrayList<>()).get(0));
    }
}
