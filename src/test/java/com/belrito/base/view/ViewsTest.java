/*
 * Robolectric tests for the custom views and the layouts built from them. Layouts are inflated
 * under an AppCompat theme and checked to hold, under each id, the view type that screens look up.
 * Further tests cover VerticalViewPager's swipe naming, TouchImageView's zoom limits and double
 * tap, ShopneyTabbar's click reports and selection, and DurationScroller's fixed duration. Each
 * test builds its own views, so the tests share no state.
 */
package com.belrito.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.belrito.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * AppCompat widgets require an AppCompat theme to inflate, so the application context is
     * wrapped in one.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);

    private View inflate(int layout) {
        // Passing a throwaway FrameLayout as parent with attachToRoot false gives the root its
        // layout params without attaching it anywhere.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    /**
     * Fails with the resource entry name when a view is missing, since findViewById then gives
     * null and isInstance rejects null, or when it has another type. Subclasses of the given type
     * pass.
     */
    private static void assertViews(View root, Class<?> type, int... ids) {
        for (int id : ids) {
            assertTrue(root.getResources().getResourceEntryName(id), type.isInstance(root.findViewById(id)));
        }
    }

    @Test
    public void layoutsHoldTheViewsTheScreensLookUp() {
        View main = inflate(R.layout.activity_main_tabbar_theme2);
        assertViews(main, ShopneyTabbar.class, R.id.tabBar);
        assertViews(main, BelritoTextView.class, R.id.titleTv, R.id.currencyTv);
        assertViews(main, FrameLayout.class, R.id.backBtn, R.id.chat_button, R.id.cart_button, R.id.container);
        assertViews(main, ImageView.class, R.id.company_image);
        assertViews(main, RelativeLayout.class, R.id.toolbar);

        View detail = inflate(R.layout.activity_product_detail_theme2);
        assertViews(detail, BelritoTextView.class, R.id.quantity_tv, R.id.amount, R.id.product_name, R.id.vendorTv,
                R.id.addToCartOpenerView, R.id.addtoCart, R.id.price, R.id.salePrice, R.id.instalment_title,
                R.id.recentlyViewedRecyclerTitle, R.id.customizeTv, R.id.sizeChartTv, R.id.variantQuantityTv);
        assertViews(detail, ImageView.class, R.id.feedback, R.id.share, R.id.plus, R.id.minus, R.id.closeIv,
                R.id.instalment_image, R.id.customizeIv, R.id.sizeChartIv, R.id.variantQuantityIv);
        assertViews(detail, LinearLayout.class, R.id.product_info_tabs, R.id.instalment_layout,
                R.id.ratingBarLinearLayoutRB, R.id.customizeLy, R.id.sizeChartLy, R.id.variant_quantity_layout,
                R.id.no_variant_stock_layout, R.id.cart_layout, R.id.quantityRoot);
        assertViews(detail, FrameLayout.class, R.id.variant_layout);
        assertViews(detail, ShopneyFavoriteView.class, R.id.favoriteLv);
        assertViews(detail, LottieAnimationView.class, R.id.addToCartAnimation);
        assertViews(detail, NonSwipableViewPager.class, R.id.viewPager);
        assertViews(detail, RecyclerView.class, R.id.recentlyViewedRecycler);
        assertViews(detail, MaterialRatingBar.class, R.id.rating);
        assertViews(detail, TextView.class, R.id.comment_number);
        View sheet = detail.findViewById(R.id.scrollView);
        // The scroll view must be a CoordinatorLayout child whose behavior is a
        // BottomSheetBehavior, so it can act as a bottom sheet.
        assertTrue(((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).getBehavior() instanceof BottomSheetBehavior);

        View photo = inflate(R.layout.activity_theme2_show_photo);
        assertViews(photo, TouchImageView.class, R.id.imageView);
        View page = inflate(R.layout.fragment_theme2_product_detail);
        assertViews(page, VerticalViewPager.class, R.id.viewPager);
        assertViews(page, VerticalPagerIndicator.class, R.id.indicator);
        assertViews(inflate(R.layout.mcmp_3_detail_activity), ImageView.class, R.id.product_img);
        assertViews(inflate(R.layout.layout_variant), RecyclerView.class, R.id.variants);
        assertViews(inflate(R.layout.bottom_fragment), RecyclerView.class, R.id.recyclerView);
        // The root of item_dumy is itself a TextView.
        assertTrue(inflate(R.layout.item_dumy) instanceof TextView);
        View item = inflate(R.layout.item_product_theme2);
        assertViews(item, ImageView.class, R.id.item_img);
        assertViews(item, BelritoTextView.class, R.id.itemTitleTv, R.id.priceTv, R.id.stockTv, R.id.vendorTv,
                R.id.quickAddToCartTv);
        assertViews(item, LinearLayout.class, R.id.buttomLy);
    }

    @Test
    public void imagePagerNamesASwipeByTheFingersLongerTravel() {
        // The larger of the two magnitudes picks the axis: in (10, -80) the 80 wins, so the answer
        // is vertical, and its sign picks the side, as the four cases show.
        assertEquals("up", VerticalViewPager.direction(10, -80));
        assertEquals("down", VerticalViewPager.direction(-10, 80));
        assertEquals("right", VerticalViewPager.direction(-80, 10));
        assertEquals("left", VerticalViewPager.direction(80, -10));
    }

    /**
     * A down followed by an up 20 ms later at (50, 50) makes one tap, and both events use the
     * given time as their down time.
     */
    private static void tap(View view, long time) {
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void photoZoomStaysInRangeAndADoubleTapTogglesIt() {
        TouchImageView view = new TouchImageView(context);
        // 10 is clamped down to MAX_ZOOM, and 0.5 below is raised to MIN_ZOOM.
        view.setZoom(10f);
        assertEquals(TouchImageView.MAX_ZOOM, view.getCurrentZoom(), 0f);
        view.setZoom(0.5f);
        assertEquals(TouchImageView.MIN_ZOOM, view.getCurrentZoom(), 0f);

        long now = SystemClock.uptimeMillis();
        tap(view, now);
        // The second tap comes 100 ms after the first, within the double-tap timeout, so the
        // gesture detector sees a double tap.
        tap(view, now + 100);
        assertEquals(TouchImageView.DOUBLE_TAP_ZOOM, view.getCurrentZoom(), 0f);

        // A listener that handles the double tap itself keeps the zoom where it is.
        view.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });
        // These taps come 900 ms after the last one, so they form a new double tap rather than
        // continuing the first.
        tap(view, now + 1000);
        tap(view, now + 1100);
        assertEquals(TouchImageView.DOUBLE_TAP_ZOOM, view.getCurrentZoom(), 0f);
    }

    /**
     * Minimal tab whose title is "Tab " followed by its id.
     */
    public static class Item implements ShopneyTabbar.Tab {
        public final String id;

        public Item(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return "Tab " + id;
        }
    }

    @Test
    public void tabBarReportsTheTappedIndexAndMarksTheSelectedId() {
        ShopneyTabbar tabbar = new ShopneyTabbar(context);
        final List<Integer> tapped = new ArrayList<>();
        tabbar.selectListener = new ShopneyTabbar.SelectListener() {
            @Override
            public void onSelect(int index) {
                tapped.add(index);
            }
        };
        tabbar.setAdapter(Arrays.asList(new Item("a"), new Item("b"), new Item("c")));
        // One child view is added for each tab.
        assertEquals(3, tabbar.getChildCount());
        tabbar.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), tapped);

        // On refresh, selectedId is compared with the tab ids, so only the view of tab "b" becomes
        // selected.
        tabbar.selectedId = "b";
        tabbar.refresh();
        assertTrue(tabbar.getChildAt(1).isSelected());
        assertTrue(!tabbar.getChildAt(0).isSelected() && !tabbar.getChildAt(2).isSelected());
    }

    @Test
    public void pagerScrollerUsesItsOwnDuration() {
        DurationScroller scroller = new DurationScroller(context, 750);
        // The duration of 50 asked for here is replaced by the 750 given at construction.
        scroller.startScroll(0, 0, 100, 0, 50);
        assertEquals(750, scroller.getDuration());
    }
}
