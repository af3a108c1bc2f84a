package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonCategoryActivity;
import com.belrito.base.fragment.CommonSearchFragment;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.belrito.theme2.activity.Theme2ShowPhotoActivity;
import com.belrito.theme2.fragment.Theme2ProductDetailFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import shopserver.ShopServer;

/** From the app's start against the shop stand-in: showcase, category grid, product detail, cart, photo and search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    private static ShopServer shop;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        shop = ShopServer.start();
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
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return next(Theme2MainTabbarActivity.class);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean met = false;
        for (int wait = 0; !(met = done.getAsBoolean()) && wait < 600; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(met);
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screens the app starts until one of the type comes. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        Activity[] opened = new Activity[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            try {
                opened[0] = intent == null ? null : open(intent);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return type.isInstance(opened[0]);
        });
        return type.cast(opened[0]);
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static void tab(Theme2MainTabbarActivity main, String title) {
        ViewGroup bar = main.findViewById(R.id.tabBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i), new ArrayList<>()).contains(title)) {
                bar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(Activity main) {
        return ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private List<String> search(Theme2MainTabbarActivity main, String text) throws Exception {
        tab(main, "Search");
        CommonSearchFragment search = (CommonSearchFragment) shown(main);
        search.searchField.setText(text);
        search.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.adapter.getItemCount() > 0);
        layout(search.recyclerView);
        return texts(search.recyclerView, new ArrayList<>());
    }

    @Test
    public void categoryDetailCartPhotoAndSearchFromTheStart() throws Exception {
        Theme2MainTabbarActivity main = start();
        CommonShowcaseFragment showcase = (CommonShowcaseFragment) shown(main);
        layout(showcase.list);
        System.out.println("SHOWCASE " + texts(showcase.list, new ArrayList<>()));

        tab(main, "Shirts");
        CommonCategoryActivity category = next(CommonCategoryActivity.class);
        RecyclerView grid = (RecyclerView) ((ViewGroup) category.findViewById(R.id.container)).getChildAt(0);
        await(() -> grid.getAdapter().getItemCount() == 2);
        layout(grid);
        System.out.println("GRID " + texts(grid, new ArrayList<>()));

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Theme2ProductDetailActivity detail = next(Theme2ProductDetailActivity.class);
        await(() -> detail.findViewById(R.id.ratingBarLinearLayoutRB).getVisibility() == View.VISIBLE);
        layout(detail.getWindow().getDecorView());
        System.out.println("DETAIL " + texts(detail.getWindow().getDecorView(), new ArrayList<>()));
        System.out.println("RECEIVED " + shop.received);

        detail.variantRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        detail.findViewById(R.id.addtoCart).performClick();
        System.out.println("CART " + BelritoApplication.instance.getCartQuantities());

        Theme2ProductDetailFragment page = (Theme2ProductDetailFragment) detail.fragments.get(0);
        long now = SystemClock.uptimeMillis();
        for (long[] touch : new long[][]{{now, MotionEvent.ACTION_DOWN}, {now + 50, MotionEvent.ACTION_UP}, {now + 150, MotionEvent.ACTION_DOWN}}) {
            page.viewPager.gestureDetector.onTouchEvent(MotionEvent.obtain(now, touch[0], (int) touch[1], 10, 10, 0));
        }
        Theme2ShowPhotoActivity photo = next(Theme2ShowPhotoActivity.class);
        assertNotNull(photo.getIntent().getStringExtra("photoUrl"));

        System.out.println("SEARCH " + search(main, "straw"));
    }

    @Test
    public void searchspringSearchAndWeglotTranslationWhenTheShopTurnsThemOn() throws Exception {
        shop.setActive("weglot,searchspring", true);
        try {
            Theme2MainTabbarActivity main = start();
            System.out.println("TABS " + texts(main.findViewById(R.id.tabBar), new ArrayList<>()));
            System.out.println("SEARCH " + search(main, "straw"));
            System.out.println("RECEIVED " + shop.received);
        } finally {
            shop.setActive("weglot,searchspring", false);
        }
    }
}
