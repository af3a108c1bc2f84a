/*
 * Shows a pageable product detail screen. Each page of a ViewPager is a product fragment, and one
 * shared set of activity views (price, variants, stock, size chart, tabs, rating, cart button) is
 * rebound to whichever product is current. onCreate loads the products from the local database
 * using the intent's id list, builds the pager, and binds the starting product. Every page change
 * clears the selected variant and calls bindProduct again, so bindProduct must reset any view that
 * a previous product could have changed. EventBus subscribers react to photo swipes, variant
 * selection and quick-add events, using the position-to-fragment map that the pager adapter keeps
 * current.
 */
package com.belrito.theme2.activity;

import actions.QuickAddEvent;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrito.R;

import org.greenrobot.eventbus.EventBus;

import app.checkout.ProductListCallback;
import app.checkout.ProductReviewSummaryCallback;
import app.checkout.RecommendedCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fatboyindustrial.gsonjodatime.Converters;
import com.fatboyindustrial.gsonjodatime.DateTimeConverter;
import com.google.android.exoplayer2.ui.AppFont;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseProductDetailActivity;
import com.belrito.base.adapter.RecommendedProductsAdapter;
import com.belrito.base.adapter.VariantAdapter;
import com.belrito.base.util.AnalyticsHelper;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.Tracker;
import com.belrito.base.view.CustomStickScrollView;
import com.belrito.base.view.DurationScroller;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.NonSwipableViewPager;
import com.belrito.base.view.ShopneyChatButton;
import com.belrito.base.view.ShopneyFavoriteView;
import com.belrito.theme2.fragment.Theme2ProductDetailFragment;

import controls.PlusClickListener;

import app.checkout2.DbHelper;

import dispatch.RecommendedProductsListener;
import app.dispatch.SizeChartClickListener;
import app.dispatch.ProductTabsBuilder;

import errors.SizeChartErrorListener;

import events.CartUpdatedEvent;
import events.PhotoPageEvent;
import events.PhotoSwipeEvent;
import events.VariantDeselectEvent;
import events.VariantSelectEvent;



import com.shopify.graphql.support.ID;

import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.ApiClient;
import io.swagger.client.api.IntegrationEndpointsApi;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import tracking.payload.KlaviyoTracker;
import tracking.payload.ProfilePayload;
import tracking.payload.VariantPayload;

import listeners.AddToCartAnimationListener;
import listeners.ChatClickListener;
import listeners.CustomizeClickListener;
import listeners.FavoriteClickListener;
import listeners.RatingLoadCallback;
import listeners.SummaryLayoutListener;
import listeners.ToolbarClickListener;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import model.AppConfig;
import model.FontType;
import model.Product;
import model.ProductImage;
import model.ProductMetafields;
import model.ProductVariant;
import model.ScreenData;
import model.SizeChartListType;
import model.VariantStockFlags;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import queries.QueryDefinition;

import kotlin.jvm.internal.Ref;

import responses.ProductLoadCallback;

import results.SizeChartLoadCallback;

import sizechart.SizeChart;
import sizechart.SizeChartCondition;

import kotlin.text.StringsKt;

import styling.TextStyler;


public class Theme2ProductDetailActivity extends BaseProductDetailActivity {
    /**
     * Declared but not read anywhere in this class; the starting page comes from the intent's
     * "position" extra instead.
     */
    public static final int INITIAL_INDEX = 0;
    public BelritoTextView salePriceTv;
    public BelritoTextView vendorTv;
    public ImageView shareIv;
    public ImageView feedbackIv;
    public Context mContext;
    public Product product;
    public BelritoTextView addToCartTv;
    public ViewGroup cartLayout;
    public FrameLayout variantLayout;
    public BelritoTextView labelTv;
    public LinearLayout productInfoTabs;
    public ProductVariant selectedVariant;
    public BelritoTextView amountTv;
    public BelritoTextView addToCartOpenerTv;
    public BottomSheetBehavior bottomSheetBehavior;
    public View bottomSheetView;
    public LottieAnimationView addToCartAnimation;
    public CustomStickScrollView scrollView;
    public ImageView plusIv;
    public ImageView minusIv;
    /**
     * Product ids passed in the intent's "productIdList" extra. Ids with no local record are
     * dropped when products is built, so indices here need not match indices in products.
     */
    public String[] productIds;
    public ShopneyFavoriteView favoriteView;
    public ViewGroup rootLayout;
    public ProductMetafields metafields;
    public LinearLayout customizeLayout;
    public ImageView customizeIv;
    public BelritoTextView customizeTv;
    public BelritoTextView quantityTv;
    public RecyclerView recommendedRecycler;
    public LinearLayoutManager recommendedLayoutManager;
    public RecommendedProductsAdapter recommendedAdapter;
    public View toolbarBg;
    public View toolbarShadow;
    public AnimatorSet animatorSet;
    public VariantStockFlags variantStockFlags;
    public LinearLayout instalmentLayout;
    public BelritoTextView instalmentTitle;
    public ImageView instalmentImage;
    /**
     * Index of the page currently bound. bindProduct sets it, onBackPressed reports it, and
     * onSaveInstanceState saves it.
     */
    public int position;
    public NonSwipableViewPager viewPager;
    public ArrayList<Product> products;
    public ProductPagerAdapter pagerAdapter;
    /**
     * Position-to-fragment map kept by ProductPagerAdapter. Entries are added when a page fragment
     * is created and removed when it is destroyed, so only live pages can be looked up.
     */
    public Map<Integer, Fragment> fragments;
    public ImageView closeIv;
    public BelritoTextView productNameTv;
    public BelritoTextView priceTv;
    /**
     * Index of the image shown in the current product's gallery. The double-tap handler uses it to
     * choose which photo URL to open full screen.
     */
    public int photoIndex = 0;
    public ArrayList<Product> recentProducts = new ArrayList<>();
    /**
     * Read once, when the activity is constructed, from the theme settings in the default Realm
     * instance. Changing the setting afterwards does not affect this screen.
     */
    public boolean hideQuantity = DbHelper.getThemeSettings(Realm.getDefaultInstance()).isQuantityHidden();

    // Switches the view between two and four lines depending on the product name's current line limit
    public static void adjustMaxLines(Theme2ProductDetailActivity activity, BelritoTextView view, int state) {
        // Both conditions read productNameTv's current limit, not the limit of the view passed in.
        // Collapsing at 4 lines or expanding at 2 lines are the only cases that change anything;
        // any other pairing leaves the view as it is.
        if (state == BottomSheetBehavior.STATE_COLLAPSED && activity.productNameTv.getMaxLines() == 4
                || state == BottomSheetBehavior.STATE_EXPANDED && activity.productNameTv.getMaxLines() == 2) {
            if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                view.setMaxLines(2);
            } else {
                view.setMaxLines(4);
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate so it applies to this activity's
        // opening animation.
        overridePendingTransition(R.anim.slide_in_top,
                R.anim.fade_out);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail_theme2);
        AppHelper.setStatusBarColor(this, getResources().getString(R.color.base_white));
        mContext = this;

        // Read but not used in the rest of this method.
        boolean hideLook = DbHelper.getThemeSettings(Realm.getDefaultInstance()).isLookHidden();

        quantityTv = (BelritoTextView) findViewById(R.id.quantity_tv);
        ViewGroup linearLayout = (ViewGroup) findViewById(R.id.quantityRoot);

        // When quantity is hidden, both the quantity row and its divider are removed from layout
        // (GONE), so they take up no space.
        if (hideQuantity) {
            linearLayout.setVisibility(View.GONE);
            findViewById(R.id.quantityDivider).setVisibility(View.GONE);
        }

        quantityTv.setFont(this, AppHelper.getFont(mContext, FontType.LIGHT.toString()));

        toolbarBg = findViewById(R.id.toolbarBgV);
        // The toolbar background starts fully transparent.
        toolbarBg.setAlpha(0);

        ViewGroup toolbarLayout = (ViewGroup) findViewById(R.id.toolbarLy);

        favoriteView = (ShopneyFavoriteView) findViewById(R.id.favoriteLv);
        favoriteView.setAnimation("favorite.json");
        feedbackIv = (ImageView) findViewById(R.id.feedback);

        ShopneyChatButton.setImageDrawableByType(mContext, feedbackIv);
        amountTv = (BelritoTextView) findViewById(R.id.amount);
        shareIv = (ImageView) findViewById(R.id.share);
        plusIv = (ImageView) findViewById(R.id.plus);
        minusIv = (ImageView) findViewById(R.id.minus);
        addToCartAnimation = (LottieAnimationView) findViewById(R.id.addToCartAnimation);

        productNameTv = (BelritoTextView) findViewById(R.id.product_name);
        TextStyler.styleText(FontType.MEDIUM, mContext, productNameTv, mContext, 0.05F);
        vendorTv = (BelritoTextView) findViewById(R.id.vendorTv);
        AppFont.apply(FontType.DEFAULT, mContext, vendorTv, mContext);

        addToCartOpenerTv = (BelritoTextView) findViewById(R.id.addToCartOpenerView);
        AppHelper.setBackgroundTint(addToCartOpenerTv, AppHelper.getThemeColor());

        addToCartOpenerTv.setTextColor(AppHelper.getThemeTextColor());
        productInfoTabs = (LinearLayout) findViewById(R.id.product_info_tabs);
        variantLayout = (FrameLayout) findViewById(R.id.variant_layout);

        // Each id is looked up in the default Realm, and only ids with a stored product are kept.
        // For example, ids [a, b, c] with b missing give a two-item list [a, c].
        Intent intent = getIntent();
        productIds = intent.getStringArrayExtra("productIdList");
        products = new ArrayList<>();
        for (String productId : productIds) {
            Product productCheck = DbHelper.getProduct(Realm.getDefaultInstance(), productId);
            if (productCheck != null) {
                products.add(DbHelper.getProduct(Realm.getDefaultInstance(), productId));
            }
        }

        // finish() only schedules the activity to close and does not stop onCreate; the check
        // after the adapter is created is the one that returns.
        if (products.size() < 1) {
            finish();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        closeIv = (ImageView) findViewById(R.id.closeIv);

        addToCartTv = (BelritoTextView) findViewById(R.id.addtoCart);
        cartLayout = (ViewGroup) findViewById(R.id.cart_layout);

        priceTv = (BelritoTextView) findViewById(R.id.price);
        salePriceTv = (BelritoTextView) findViewById(R.id.salePrice);
        salePriceTv = (BelritoTextView) findViewById(R.id.salePrice);
        AppFont.apply(FontType.DEFAULT, mContext, salePriceTv, mContext);
        AppFont.apply(FontType.DEFAULT, mContext, priceTv, mContext);
        AppFont.apply(FontType.MEDIUM, mContext, amountTv, mContext);

        // The same listener type is used for the close icon here (mode 1) and for the add-to-cart
        // opener at the end of onCreate (mode 0).
        closeIv.setOnClickListener(new ToolbarClickListener(this, 1));

        addToCartTv = (BelritoTextView) findViewById(R.id.addtoCart);
        addToCartTv.setBackgroundColor(AppHelper.getThemeColor());
        addToCartTv.setTextColor(AppHelper.getThemeTextColor());

        instalmentLayout = (LinearLayout) findViewById(R.id.instalment_layout);
        instalmentTitle = (BelritoTextView) findViewById(R.id.instalment_title);
        instalmentImage = (ImageView) findViewById(R.id.instalment_image);

        // Registers a layout listener on the summary block before any product is bound.
        findViewById(R.id.summaryLy)
                .getViewTreeObserver().addOnGlobalLayoutListener(new SummaryLayoutListener(this));

        // Initialize the Map.
        if(this.fragments == null)
            this.fragments = new HashMap<>();

        // Get the ViewPager.
        this.viewPager = (NonSwipableViewPager)this.findViewById(R.id.viewPager);

        // The position is read from the intent only on a fresh start. On recreation it is the
        // position that onSaveInstanceState kept.
        if(savedInstanceState == null)
        {
            // The intent position indexes into the filtered products list, not into productIds.
            this.position = getIntent().getIntExtra("position", 0);
        }
        else
        {
            this.position = savedInstanceState.getInt("position");
        }

        // Swap in a custom scroller through reflection to change the page scroll duration
        try
        {
            Field mScroller;
            // Reads ViewPager's private mScroller field through reflection and replaces it with a
            // DurationScroller set to 750, which changes how long a page change takes. If the
            // field cannot be found or set, the exception is ignored and the default scroller
            // stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(
                    viewPager.getContext(),
                    750);
            mScroller.set(viewPager, scroller);
        }
        catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignored) {
        }

        // Created before the empty check, but only attached to the pager once at least one product
        // is known to exist.
        this.pagerAdapter = new ProductPagerAdapter(
                this.getSupportFragmentManager(),
                this.products);

        // Returning here keeps products.get(position) below from running on an empty list.
        if (products.size() < 1) {
            finish();
            return;
        }

        // The product must be set before bindProduct and the listeners below read this.product.
        this.product = products.get(position);
        // Set the pager with an adapter.
        this.viewPager.setAdapter(pagerAdapter);
        // With an offscreen limit of 1, the pages on each side of the current one stay created.
        // Their fragments therefore remain in the fragments map, which the left/right swipe
        // handling reads.
        this.viewPager.setOffscreenPageLimit(1);
        // Set the current item based on the extra passed in to this activity.
        this.viewPager.setCurrentItem(this.position);

        // Only onPageSelected does any work; the scroll callbacks are empty.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Clearing the selected variant first keeps the previous product's variant from
                // carrying into stock and instalment logic for the new page.
                selectedVariant = null;
                product = products.get(position);
                bindProduct(Theme2ProductDetailActivity.this, products.get(position), position);
                // A running animator set is cancelled so an animation started for the previous
                // product does not keep playing on the new one.
                if(Theme2ProductDetailActivity.this.animatorSet != null && Theme2ProductDetailActivity.this.animatorSet.isRunning())
                    Theme2ProductDetailActivity.this.animatorSet.cancel();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener above fires only on later page changes, so the starting product has to be
        // bound explicitly here.
        bindProduct(getActivityContext(), product, position);

        addToCartOpenerTv.setOnClickListener(new ToolbarClickListener(this, 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoSwipeEvent event) {
        // The event names the page that sent it. If that page's fragment has been destroyed and is
        // no longer in the map, the gesture is ignored.
        Theme2ProductDetailFragment fragment =
                (Theme2ProductDetailFragment) fragments.get(event.position);
        if(fragment == null)
            return;
        int index;
        int position = viewPager.getCurrentItem();
        ViewPager productViewPager = fragment.viewPager;
        RealmList<ProductImage> images = fragment.images;
        String direction = event.direction;
        Log.i("eventbus", "Geldi" + event.direction);
        // A double tap opens the full-screen photo activity with the URL of the image at
        // photoIndex, but only when the product has images and that image has a URL. The
        // zero-duration transition suppresses the animation.
        if("doubleTap".equals(direction) || "double".equals(direction)) {

            Context context = mContext;
            Product product = this.product;


            if(product.getImages() != null && product.getImages().size()> 0 &&
                    product.getImages().get(photoIndex).getUrl() != null) {
                Intent intent = new Intent(context, AppHelper.getActivityClass("showPhoto", true));
                intent.putExtra("photoUrl",
                        product.getImages().
                                get(photoIndex).getUrl());
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
        else {
            // "down" steps the product's image gallery back by one. At the first image (index 0)
            // it does nothing.
            if ("down".equals(direction)) {

                index = productViewPager.getCurrentItem();
                if (index > 0) {
                    photoIndex = index - 1;
                    productViewPager.setCurrentItem(index - 1);
                }
            }
            else if ("up".equals(direction)) {
                index = productViewPager.getCurrentItem();
                if(index < images.size() - 1) {
                    photoIndex = index + 1;
                    productViewPager.setCurrentItem(index + 1);
                }
            }
            else if("left".equals(direction)) {


                // Bounds use the pager's current item, while the fragment lookup uses the event's
                // page position. The two agree when the swipe came from the page being shown.
                if(position > 0) {
                    photoIndex =
                            ((Theme2ProductDetailFragment) fragments.get(event.position - 1))
                                    .viewPager.getCurrentItem();
                    viewPager.setCurrentItem(position - 1);
                }
            }
            else if("right".equals(direction)){

                if(position < products.size() - 1) {
                    photoIndex =
                            ((Theme2ProductDetailFragment) fragments.get(event.position + 1))
                                    .viewPager.getCurrentItem();
                    viewPager.setCurrentItem(position + 1);
                }
            }
        }

    }

    @Subscribe
    public void onVariantDeselectEvent(VariantDeselectEvent event) {
        // Deselecting clears the variant and recomputes the stock text, which then shows the
        // generic in-stock message.
        selectedVariant = null;
        updateVariantStock(product);
        // Restores the customize row for products that qualify for customization: integration on,
        // product tag present, design tag absent and product available. The condition matches the
        // one used in bindProduct.
        if(AppConfig.isZakekeActive() && product.getTagsText().contains("zakeke-product-tag") &&
                !product.getTagsText().contains("zakeke-design-tag") && product.isAvailableForSale())
            customizeLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onVariantSelectEvent(VariantSelectEvent event) {
        selectedVariant = event.variant;
        // Single-variant products skip the stock update here; bindProduct handles their stock
        // display when it binds.
        if(product.getVariants().size()> 1)
            updateVariantStock(product);
        // The instalment info is recalculated from the chosen variant's own price, replacing the
        // cheapest-price figure set in bindProduct.
        setInstalmentInfo(instalmentLayout, selectedVariant.getPrice(), selectedVariant.getCurrencyCode(),
                instalmentTitle, instalmentImage);
        // An unavailable variant always hides the customize row. An available one shows it only
        // when the product passes the same customization test used in bindProduct.
        if(!selectedVariant.isAvailableForSale()) {
            customizeLayout.setVisibility(View.GONE);
        }
        else {
            if(AppConfig.isZakekeActive() && product.getTagsText().contains("zakeke-product-tag") &&
                    !product.getTagsText().contains("zakeke-design-tag") && product.isAvailableForSale())
                customizeLayout.setVisibility(View.VISIBLE);
        }
        // Finds where the variant's first image sits in the product's image list by comparing
        // image ids. For example, if the variant's first image has the id of the product's third
        // image, index becomes 2. If nothing matches, index stays -1 and the gallery is not moved.
        int index = -1;
        if(product.getImages() != null && product.getImages().size() > 0 && selectedVariant != null &&
                selectedVariant.getImages() != null && selectedVariant.getImages().size() > 0){
            for(ProductImage image : product.getImages()) {
                if(image.getId().equals(selectedVariant.getImages().get(0).getId())) {
                    index = product.getImages().indexOf(image);
                    break;
                }
            }
        }
        if(index != -1) {
            // Assumes the current page's fragment is in the map, which holds while the page is
            // shown.
            Theme2ProductDetailFragment fragment =
                    (Theme2ProductDetailFragment) fragments.get(viewPager.getCurrentItem());
            fragment.viewPager.setCurrentItem(index);
            photoIndex = index;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickAddEvent event) {
        // Adds quantity 1 of the first variant of the first product in the list, whichever page is
        // shown, and then posts CartUpdatedEvent so cart listeners refresh.
        if(products != null && products.size() > 0) {
            BelritoApplication.instance.addToCart(
                    products.get(0).getVariants().get(0).getId(), 1);
            EventBus.getDefault().post(new CartUpdatedEvent());
        }
    }

    /**
     * Inner, non-static class so that it can write to the outer activity's fragments map. As a
     * FragmentStatePagerAdapter, it destroys fragments for pages out of range and creates fresh
     * ones through getItem when they come back.
     */
    public class ProductPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Product> products;

        public ProductPagerAdapter(FragmentManager fm, ArrayList<Product> products) {
            super(fm);
            this.products = products;
        }

        @Override
        public Fragment getItem(int position) {

            // Each page fragment receives only the product id and its position through its
            // arguments bundle. The fragment is recorded in the map before it is returned, so
            // event handlers can find it by position.
            String id = products.get(position).getId();

            Bundle bundle = new Bundle();
            bundle.putString("productId", id);
            bundle.putInt("position", position);
            Fragment fragment = new Theme2ProductDetailFragment();
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry keeps handlers from reaching a destroyed fragment; a lookup for
            // that position then returns null.
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }
    }

    public final void setAddToCartTitle(String str) {
        // Every space becomes a line break, so "ADD TO BASKET" is shown on three lines.
        if(str.contains(" ")) {
            str = str.replace(" ", "\n");
        }
        AppFont.apply(FontType.DEFAULT, mContext, addToCartOpenerTv, mContext);
        addToCartOpenerTv.setText(str);
    }

    public final void bindProduct(Context context, Product product, int position) {

        // Setting position first means later code and onBackPressed see the page being bound.
        this.position = position;
        // Throws if the analytics helper instance is null, before anything else is bound.
        Objects.requireNonNull(AnalyticsHelper.getInstance());

        // This block only does tracking (screen view, screen title, content-view event,
        // product-viewed event). The view binding below it does not depend on the null check.
        if(product != null) {
            Tracker.getInstance().trackScreen(this, Tracker.ScreenType.PRODUCT_DETAIL.toString() + "/" + product.getTitle());
            Tracker tracker = Tracker.getInstance();
            String title = product.getTitle();
            ScreenData screenData = tracker.screenData;
            screenData.setTitle(title);
            tracker.updateScreenData(screenData);

            Tracker facebookTracker = Tracker.getInstance();
            long numericId = 0;
            // The product id is Base64 text. After decoding, removing the product gid prefix
            // leaves the numeric id; for example, decoded text ending in "/Product/123" yields
            // 123. Only an encoding error is caught; a decoded string that is not numeric throws
            // NumberFormatException out of this method.
            byte[] decoded = Base64.decode(product.getId(), Base64.DEFAULT);
            try {
                numericId = Long.parseLong(
                        new String(decoded, "UTF-8").replace("gid://shopify/Product/", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String contentId = String.valueOf(numericId);
            product.getTitle();
            String currency = product.getCurrencyCode();
            Double price = product.getPrice();
            // The content-view event is logged with the product price as its value, or 0.0 when
            // the price is null.
            if (facebookTracker.facebookEnabled) {
                Bundle bundle = new Bundle();
                bundle.putString("fb_content_id", contentId);
                bundle.putString("fb_currency", currency);
                double value = price == null ? 0.0 : price;
                facebookTracker.facebookLogger.logger.logEvent("fb_mobile_content_view", value, bundle);
            }
            // If building the event JSON fails, data becomes null and is still passed on to
            // buildTrackUrl and sendRequest.
            if(AppConfig.isKlaviyoActive()) {
                JSONObject data;
                try {
                    data = KlaviyoTracker.createEvent("Product Viewed");
                    data.put("properties", KlaviyoTracker.toJson(new VariantPayload(product)));
                    data.put("customer_properties", KlaviyoTracker.toJson(new ProfilePayload()));
                } catch (Exception e) {
                    data = null;
                }
                KlaviyoTracker.sendRequest(KlaviyoTracker.buildTrackUrl(data));
            }
        }

        productNameTv.setText(product.getTitle());
        // Stop a running favorite animation before rebinding the view
        if (favoriteView.isAnimating()) {
            favoriteView.cancelAnimation();
        }
        favoriteView.setFavorite(product.isFavorite());
        favoriteView.setOnClickListener(new FavoriteClickListener(this, product, 1));
        // When an old price exists, it is shown struck through and the sale price turns pink.
        // Without one, the old-price view is hidden and the sale price uses the neutral color.
        if (!TextUtils.isEmpty(product.getOldPriceText())) {
            priceTv.setVisibility(View.VISIBLE);
            priceTv.setText(product.getOldPriceText());
            priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            salePriceTv.setTextColor(mContext.getResources().getColor(R.color.base_dark_pink));
        }
        else {
            priceTv.setVisibility(View.GONE);
            salePriceTv.setTextColor(mContext.getResources().getColor(R.color.color_69));
        }

        if (!TextUtils.isEmpty(product.getPriceText())) {
            salePriceTv.setVisibility(View.VISIBLE);
            salePriceTv.setText(product.getPriceText());
        }
        else {
            salePriceTv.setVisibility(View.GONE);
        }


        // Clears tabs left from the previous product before building new ones. The WebView created
        // here holds the description in both the tabs path and the plain description path.
        productInfoTabs.removeAllViews();
        WebView bodyTextView = new WebView(getActivityContext());
        ViewGroup container = productInfoTabs;
        boolean tabsEnabled = DbHelper.getThemeSettings(Realm.getDefaultInstance())
                .isProductTabsEnabled();
        if (tabsEnabled) {
            container.setPadding(0, 0,0,
                    AppHelper.dpToPx(
                            this,8));
            ProductTabsBuilder variantTabs = new ProductTabsBuilder(this, product, bodyTextView, container);

            // Buradaki shopify çağrısı concurrent olacak hepsi bitince builder tetikleniecek
            final ArrayList<String> tagList = new ArrayList<>();
            RealmList<String> productTags = product.getTags();
            for (String tag : productTags) {
                if (StringsKt.contains(tag, "__tab", false) &&
                        StringsKt.contains(tag, ":", false)) {
                    // A tag whose text after "__tab" has nothing after the colon still yields an
                    // empty key at index 1, because split with limit 0 keeps that field.
                    List tagTab = StringsKt.split(tag, new String[] { ":" }, false, 0);
                    String tab = (String) tagTab.get(1);
                    if (DbHelper.getCachedTab(tab) == null) {
                        tagList.add(tab);
                    }
                }
            }

            if (!tagList.isEmpty()) {
                // One counter, starting at the number of uncached tabs, is shared by every query
                // callback together with the builder. With 3 uncached tabs, 3 queries go out and
                // all of them see the same counter.
                Ref.ObjectRef tabDone = new Ref.ObjectRef();
                tabDone.element = new AtomicInteger(tagList.size());

                for (final String tag : tagList) {
                    SizeChartLoadCallback callback = new SizeChartLoadCallback(this, tabDone, variantTabs);
                    com.shopify.buy3.Storefront.QueryRootQuery query =
                            com.shopify.buy3.Storefront.query(new QueryDefinition(tag, 6));
                    com.shopify.buy3.GraphCall client =
                            BelritoApplication.instance.getGraphClient().queryGraph(query);
                    ProductListCallback productListCallback = new ProductListCallback(callback, 2);
                    client.enqueue(productListCallback);
                }
            }
            else {
                // With nothing to fetch, the tabs are built at once from cached data.
                variantTabs.build(true);
            }
        }

        else {
            setupDescription(product, bodyTextView, container);
        }

        LinearLayout instalmentContainer = instalmentLayout;
        // The first variant with a non-null price sets the starting value, and then every non-null
        // price lowers it to the minimum. For prices [null, 30, 20], the start is 30 and the
        // result is 20. A result of zero or less becomes 0, as does an empty variant list.
        ArrayList<ProductVariant> iVariants = AppHelper.getVariantList(product.getVariants());
        Double cheapestPrice = 0d;
        if(iVariants.size() > 0) {
            for(ProductVariant itemVariant : iVariants){
                if(itemVariant.getPrice() != null) {
                    cheapestPrice = itemVariant.getPrice();
                    break;
                }
            }

            if(iVariants.size() > 1){
                for(ProductVariant itemVariant : iVariants){
                    if(itemVariant.getPrice() != null) {
                        if (itemVariant.getPrice() < cheapestPrice) {
                            cheapestPrice = itemVariant.getPrice();
                        }
                    }
                }
            }
            if(cheapestPrice == null || cheapestPrice <= 0)
                cheapestPrice = 0d;
        }
        // The instalment info is based on the cheapest variant price until a variant is selected.
        setInstalmentInfo(instalmentContainer, cheapestPrice, product.getCurrencyCode(), instalmentTitle, instalmentImage);

        boolean isRecommendedEnabled = DbHelper.getThemeSettings(Realm.getDefaultInstance())
                .isRecommendedEnabled();
        // Recommended products are loaded asynchronously with a query built from the product's id.
        // When the feature is off, the whole recommended section is hidden.
        if (isRecommendedEnabled) {
            String id = product.getId();
            if (id != null) {
                ID gid = new ID(id);
                RecommendedProductsListener listener = new RecommendedProductsListener(
                        this);

                com.shopify.buy3.Storefront.QueryRootQuery query =
                        com.shopify.buy3.Storefront.query(new ProductLoadCallback(gid));
                com.shopify.buy3.GraphCall client =
                        BelritoApplication.instance.getGraphClient().queryGraph(query);
                RecommendedCallback productCallback = new RecommendedCallback(query, listener);
                client.enqueue(productCallback);
            }
        }
        else {
            findViewById(R.id.recommendedLy).setVisibility(View.GONE);
        }

        boolean showRecentlyViewed =
                DbHelper.getAppSettings(Realm.getDefaultInstance())
                        .isRecentlyViewedEnabled();
        // The recently viewed section is filled from the list held by the application. The current
        // product is added to that list only later in this method, so it is not yet part of the
        // list when this section is built.
        if(showRecentlyViewed) {
            BelritoApplication.instance.getRecentlyViewed();
            if(BelritoApplication.instance.getRecentlyViewed().size() > 0) {
                int resource = R.id.recentlyViewedRecycler;
                RecyclerView recentlyViewedRecycler = (RecyclerView) findViewById(resource);
                recentlyViewedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


                BelritoTextView recommendedTv =
                        (BelritoTextView) findViewById(R.id.recentlyViewedRecyclerTitle);
                recommendedTv.setFont(this, AppHelper.getFont(this,
                        FontType.MEDIUM.toString()));

                findViewById(R.id.recentlyViewedLy).setVisibility(View.VISIBLE);

                findViewById(resource).setVisibility(View.VISIBLE);

                // Works on a copy so the shared list is untouched. Removing the current product
                // means the title is hidden when this product is the only entry.
                ArrayList<Product> array =
                        new ArrayList<>(BelritoApplication.instance.getRecentlyViewed());
                array.remove(product);
                if(array.size() > 0) {
                    recommendedTv.setVisibility(View.VISIBLE);
                }
                else {
                    recommendedTv.setVisibility(View.GONE);
                }

                ArrayList<Product> products;
                // Caps the row at the first 20 entries. A copy of 25 items shows items 0 to 19.
                if (array.size() > 20) {
                    products = new ArrayList<>(array.subList(0, 20));
                }
                else {
                    products = array;
                }
                recentlyViewedRecycler.setAdapter(new RecommendedProductsAdapter(this, products));
            }
            else {
                findViewById(R.id.recentlyViewedLy).setVisibility(View.GONE);
            }
        }
        else {
            findViewById(R.id.recentlyViewedLy).setVisibility(View.GONE);
        }

        // Scans every variant: any quantity from 1 to the threshold sets low stock, and any
        // non-empty option title sets the option-title flag. With threshold 5 and quantities [0,
        // 3, 10], only 3 qualifies, so hasLowStock is true. Zero and null quantities never count
        // as low stock.
        RealmList<ProductVariant> variants =  product.getVariants();
        VariantStockFlags flags = new VariantStockFlags();
        int threshold =
                DbHelper.getThemeSettings(Realm.getDefaultInstance()).getLowStockThreshold();
        Iterator<ProductVariant> iterator = variants.iterator();
        while (iterator.hasNext()) {
            ProductVariant itemVariant = iterator.next();
            if (itemVariant.getQuantityAvailable() != null) {
                Number number = itemVariant.getQuantityAvailable();
                int quantityAvailable = number.intValue();
                if (1 <= quantityAvailable && quantityAvailable <= threshold) {
                    flags.hasLowStock = true;
                }
            }
            if (!TextUtils.isEmpty(itemVariant.getOptionTitle())) flags.hasOptionTitle = true;
        }

        // updateVariantStock reads these flags, so this assignment has to happen before the call
        // near the end of this method.
        variantStockFlags = flags;

        // A fresh variant view is inflated for every bind and replaces the old one, so adapter
        // state from the previous product is dropped. The adapter uses this.product, which the
        // caller sets before calling bindProduct.
        View variantView = LayoutInflater.from(context).inflate(R.layout.layout_variant, null, false);
        variantLayout.removeAllViews();
        variantLayout.addView(variantView);
        variantRecycler = (RecyclerView) variantView.findViewById(R.id.variants);
        variantRecycler.setFocusable(false);
        VariantAdapter adapter = new VariantAdapter(this.product, context, salePriceTv, this.priceTv,
                null, null,
                addToCartTv);
        variantAdapter = adapter;
        adapter.vendorTv = vendorTv;
        adapter.hasOptionTitle = flags.hasOptionTitle;
        variantRecycler.setAdapter(adapter);
        variantRecycler.setLayoutManager(new LinearLayoutManager(this));
        variantRecycler.setNestedScrollingEnabled(true);

        // The quantity resets to 1 on every bind.
        amountTv.setText("1");
        plusIv.setOnClickListener(new PlusClickListener(this));
        minusIv.setOnClickListener(new ChatClickListener(this));
        String shopifyProductId = product.getId();
        final TextView commentNumber = (TextView) findViewById(R.id.comment_number);
        final LinearLayout linearLayoutRatingBar = (LinearLayout) findViewById(R.id.ratingBarLinearLayoutRB);
        final MaterialRatingBar productRating = (MaterialRatingBar) findViewById(R.id.rating);

        // The rating row is reset to hidden and zero before the asynchronous summary request, so
        // the previous product's rating is not shown while it loads.
        linearLayoutRatingBar.setVisibility(View.GONE);
        productRating.setIsIndicator(true);
        productRating.setActivated(false);
        productRating.setStepSize(0.1f);
        commentNumber.setText("(0)");
        productRating.setRating(0.0f);

        // The review summary is requested with the numeric product id derived the same way as in
        // the tracking block. The same random request id is placed in the client's default headers
        // and passed to the callback. Any exception thrown while building or sending the request
        // is swallowed, which leaves the rating row hidden.
        if(AppConfig.isIntegrationActive("review")) {
            long numericId = 0;
            byte[] decoded = Base64.decode(shopifyProductId, Base64.DEFAULT);
            try {
                numericId = Long.parseLong(
                        new String(decoded, "UTF-8").replace("gid://shopify/Product/", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            RatingLoadCallback ratingLoadCallback = new RatingLoadCallback(this,
                    linearLayoutRatingBar,
                    commentNumber, productRating, shopifyProductId);
            try{
                BelritoApplication belritoApplication =
                        BelritoApplication.instance;
                ApiClient apiClient = belritoApplication.apiClient;
                IntegrationEndpointsApi api = new IntegrationEndpointsApi(apiClient);
                apiClient.setAccessToken(belritoApplication.authToken);
                String requestId = UUID.randomUUID().toString();
                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
                api.getProductReviewSummaryAsync(String.valueOf(numericId),
                        new ProductReviewSummaryCallback(String.valueOf(numericId),
                                requestId, ratingLoadCallback));
            }
            catch (Exception ignored) { }
        }
        // Variants and the size chart are hidden when the product has one variant whose first
        // selected option value is empty, or when the helper decides the variants should be
        // hidden. This check reads getSelectedOptions().get(0) without a size check.
        if((product.getVariants().size() == 1 && TextUtils.isEmpty(product.getVariants()
                .get(0).getSelectedOptions().get(0).getValue())) ||
                AppHelper.shouldHideVariants(product)) {
            variantLayout.setVisibility(View.GONE);
            findViewById(R.id.sizeChartLy).setVisibility(View.GONE);
        }
        else {
            variantLayout.setVisibility(View.VISIBLE);
            ViewGroup sizeChartLayout =
                    (ViewGroup) findViewById(R.id.sizeChartLy);

            if(AppConfig.isIntegrationActive("sizechart")) {
                // Does the same single-empty-option test as above, but with null and size checks
                // added; when it is true, no size chart lookup is done.
                boolean noVariant = product.getVariants() != null &&
                        product.getVariants().size() == 1 &&
                        product.getVariants().get(0).getSelectedOptions() != null &&
                        product.getVariants().get(0).getSelectedOptions().size() > 0
                        && TextUtils.isEmpty(product.getVariants().get(0).getSelectedOptions().get(0).getValue());
                SizeChart sizeChart = null;

                if (!noVariant) {
                    String json = AppConfig.getIntegrationData("sizechart", "sizeCharts");
                    List<SizeChart> sizeCharts = new ArrayList<>();

                    // If parsing throws, sizeCharts stays an empty list. If the JSON parses to
                    // null, the null check below skips the lookup. Either way no chart is found
                    // and the row is hidden.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            Type listType =
                                    new SizeChartListType().type;
                            GsonBuilder gsonBuilder =
                                    new GsonBuilder();
                            Type dateTimeType = Converters.DATE_TIME_TYPE;
                            gsonBuilder.registerTypeAdapter(dateTimeType, new DateTimeConverter());
                            Gson gson = gsonBuilder.create();
                            sizeCharts = gson.fromJson(json, listType);
                        }
                        catch (Exception ignored) {

                        }
                        if (sizeCharts != null && sizeCharts.size() != 0) {
                            // For the kiwi provider, the first chart is used and its conditions
                            // are not checked.
                            if(AppConfig.isSizeChartProvider("kiwi")) {
                                sizeChart = sizeCharts.get(0);
                            }
                            else {
                                // Otherwise, the first chart that matches the product is chosen. A
                                // chart with no conditions always matches; a null chart never
                                // does.
                                for (SizeChart chart : sizeCharts) {
                                    ArrayList<Boolean> conditions = new ArrayList<>();
                                    boolean isSizeForSpecificProduct = chart != null;
                                    if (chart == null) {
                                        isSizeForSpecificProduct = false;
                                    } else if (chart.getConditions() == null || chart.getConditions().size() <= 0) {
                                        isSizeForSpecificProduct = true;
                                    } else {
                                        // Each condition on product_tag, product_type or vendor
                                        // adds one result. "not_equal" is true when the value is
                                        // absent, and any other relation is true when it is
                                        // present. Comparisons ignore case. Conditions on other
                                        // fields add nothing.
                                        for (SizeChartCondition condition : chart.getConditions()) {
                                            if ("product_tag".equals(condition.getField())) {
                                                if ("not_equal".equals(condition.getRelation())) {
                                                    boolean isBlackArray = true;
                                                    for (String tag : product.getTags()) {
                                                        if (condition.getValue().equalsIgnoreCase(tag)) {
                                                            isBlackArray = false;
                                                            break;
                                                        }
                                                    }
                                                    conditions.add(isBlackArray);  // Siyah listede mi?
                                                } else {
                                                    boolean isWhiteArray = false;
                                                    for (String tag : product.getTags()) {
                                                        if (condition.getValue().equalsIgnoreCase(tag)) {
                                                            isWhiteArray = true;
                                                            break;
                                                        }
                                                    }
                                                    conditions.add(isWhiteArray);  // Beyaz listede mi?
                                                }
                                            } else if ("product_type".equals(condition.getField())) {
                                                if ("not_equal".equals(condition.getRelation())) {
                                                    if (condition.getValue().equalsIgnoreCase(product.getProductType())) {
                                                        conditions.add(false);
                                                    } else {
                                                        conditions.add(true);
                                                    }
                                                } else {
                                                    if (condition.getValue().equalsIgnoreCase(product.getProductType())) {
                                                        conditions.add(true);
                                                    } else {
                                                        conditions.add(false);
                                                    }
                                                }
                                            } else if ("vendor".equals(condition.getField())) {
                                                if ("not_equal".equals(condition.getRelation())) {
                                                    if (condition.getValue().equalsIgnoreCase(product.getVendor())) {
                                                        conditions.add(false);
                                                    } else {
                                                        conditions.add(true);
                                                    }
                                                } else {
                                                    if (condition.getValue().equalsIgnoreCase(product.getVendor())) {
                                                        conditions.add(true);
                                                    } else {
                                                        conditions.add(false);
                                                    }
                                                }
                                            }
                                        }
                                        // "ALL" needs no false result; any other match type needs
                                        // at least one true result. With results [true, false],
                                        // ALL fails and ANY matches. With no results at all (only
                                        // other fields), ALL matches and ANY fails.
                                        if ("ALL".equals(chart.getMatchType())) {
                                            if (!conditions.contains(false)) {
                                                isSizeForSpecificProduct = true;
                                            } else {
                                                isSizeForSpecificProduct = false;
                                            }
                                        } else {
                                            if (conditions.contains(true)) {
                                                isSizeForSpecificProduct = true;
                                            } else {
                                                isSizeForSpecificProduct = false;
                                            }
                                        }
                                    }
                                    if (isSizeForSpecificProduct) {

                                        sizeChart = chart;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Clearing the listener as well as hiding the row keeps a chart from a previous
                // product from opening.
                if (sizeChart == null) {
                    sizeChartLayout.setVisibility(View.GONE);
                    sizeChartLayout.setOnClickListener(null);
                }

                else {
                    // The kiwi URL is built from query parameters: shop domain, the product's
                    // collections and tags, the numeric product id, vendor, type and a source
                    // marker. It is stored on the chart and fetched with a GET request that has a
                    // 30 second timeout and one retry.
                    if(AppConfig.isSizeChartProvider("kiwi")) {
                        String shop = DbHelper.getShopSettings(Realm.getDefaultInstance())
                                .getShopDomain();
                        Uri.Builder builder = new Uri.Builder()
                                .scheme("https")
                                .authority("app.kiwisizing.com")
                                .appendPath("size")
                                .appendQueryParameter("shop", shop);
                        RealmList collections = product.getCollections();
                        Uri.Builder kiwiBuilder =
                                builder.appendQueryParameter("collections",
                                        joinValues(collections));
                        RealmList<String> productTags = product.getTags();
                        long numericId = 0;
                        byte[] decoded = Base64.decode(product.getId(),
                                Base64.DEFAULT);
                        try {
                            numericId = Long.parseLong(
                                    new String(decoded, "UTF-8")
                                            .replace("gid://shopify/Product/", ""));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                            String url =
                                    kiwiBuilder.appendQueryParameter("tags",
                                            joinValues(productTags))
                                            .appendQueryParameter("product",
                                                    String.valueOf(numericId))
                                            .appendQueryParameter("vendor", product.getVendor())
                                            .appendQueryParameter("type",
                                                    product.getProductType()).
                                            appendQueryParameter("source", "appmaker")
                                            .build().toString();
                        sizeChart.setUrl(url);
                        SizeChartLoadCallback sizeChartLoadCallback =
                                new SizeChartLoadCallback(this, sizeChartLayout, sizeChart);
                        String endpoint = sizeChart.getUrl();
                        Request<String> request = new StringRequest(Request.Method.GET, endpoint,
                                new ProductLoadCallback(sizeChartLoadCallback),
                                new SizeChartErrorListener(sizeChartLoadCallback));
                        request.setRetryPolicy(
                                new DefaultRetryPolicy(
                                        30000,
                                        1,
                                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // The request queue is created once and reused for later binds.
                        if (this.requestQueue == null) {
                            this.requestQueue = com.belrito.base.util.OutsideAddress.newRequestQueue(getActivityContext());
                        }
                        RequestQueue queue = this.requestQueue;
                        if (queue != null) {
                            queue.add(request);
                        }
                    }
                    else {
                        // Charts from other providers carry their own image and title and are
                        // shown directly.
                        showSizeChart(sizeChartLayout, sizeChart);
                    }
                }
            }
            else {
                sizeChartLayout.setVisibility(View.GONE);
            }
        }
        addToCartAnimation.setAnimation("addtocart.json");
        AddToCartAnimationListener listener = new AddToCartAnimationListener(this);
        // Existing listeners are removed first, so rebinding on each page change does not add
        // another listener each time.
        addToCartAnimation.removeAllAnimatorListeners();
        addToCartAnimation.addAnimatorListener(listener);

        // Add-to-cart, share and feedback all use FavoriteClickListener for the current product,
        // with modes 0, 3 and 2. The favorite view above uses mode 1.
        addToCartTv.setOnClickListener(new FavoriteClickListener(this, product, 0));

        shareIv.setOnClickListener(new FavoriteClickListener(this, product, 3));

        boolean hasChatButton = DbHelper.getAppSettings(Realm.getDefaultInstance())
                .isChatEnabled();
        if (hasChatButton) {
            feedbackIv.setVisibility(View.VISIBLE);
        } else {
            feedbackIv.setVisibility(View.GONE);
        }
        feedbackIv.setOnClickListener(new FavoriteClickListener(this, product, 2));
        // vendorTv is reused to show shipping text and is hidden when the helper returns null.
        String shippingText = AppHelper.getShippingText(product.getShippingInfo(), false, variantStockFlags.hasOptionTitle);

        if (shippingText != null) {
            vendorTv.setText(shippingText);
        }
        vendorTv.setVisibility(shippingText != null? View.VISIBLE: View.GONE);
        if(product.getVariants().size() > 1) {
            updateVariantStock(product);
        }

        BelritoApplication instance = BelritoApplication.instance;
        try {

            // The product is removed before being added back, so it appears once and at the end of
            // the list. If this throws, the list is replaced by a new one that holds only this
            // product.
            if (instance.recentlyViewed != null) {
                if (instance.recentlyViewed.contains(product)) {
                    instance.recentlyViewed.remove(product);
                }
                instance.recentlyViewed.add(product);
            }
        }
        catch (Exception ex) {
            instance.recentlyViewed = new ArrayList<>();
            instance.recentlyViewed.add(product);
        }

        // For an unavailable product, the opener shows the out-of-stock title or the "inform"
        // title, depending on app settings, and the theme colors are swapped. An available product
        // gets the add-to-basket title with the normal colors.
        if(!this.product.isAvailableForSale()) {
            if(DbHelper.getAppSettings(Realm.getDefaultInstance())
                    .isOutOfStockTitleEnabled()) {
                String title =
                        BelritoApplication.instance.getResources().getString(R.string.basket_out_of_stock_title).
                                toUpperCase();

                setAddToCartTitle(title);
            }
            else {
                setAddToCartTitle(getString(R.string.product_detail_button_title_inform).toUpperCase());
            }
            addToCartOpenerTv.setBackgroundColor(AppHelper.getThemeTextColor());
            addToCartOpenerTv.setTextColor(AppHelper.getThemeColor());
        }
        else {
            setAddToCartTitle(getString(R.string.product_detail_button_title_add_basket).toUpperCase());
            addToCartOpenerTv.setBackgroundColor(AppHelper.getThemeColor());
            addToCartOpenerTv.setTextColor(AppHelper.getThemeTextColor());
        }


        // These views are looked up on every bind; the variant event handlers depend on
        // customizeLayout being set by the first bind.
        customizeLayout = (LinearLayout) findViewById(R.id.customizeLy);
        customizeTv = (BelritoTextView) findViewById(R.id.customizeTv);
        customizeIv = (ImageView) findViewById(R.id.customizeIv);

        TextStyler.styleText(FontType.MEDIUM, mContext, customizeTv, mContext, 0.075F);
        customizeTv.setTextColor(AppHelper.getThemeColor());

        customizeIv.setColorFilter(AppHelper.getThemeColor(), PorterDuff.Mode.SRC_IN);
        // Customization is offered only when the integration is active, the product has the
        // product tag but not the design tag, and it is available for sale. The "hideAddToCart"
        // setting can also remove the cart controls.
        if(AppConfig.isZakekeActive() && product.getTagsText().contains("zakeke-product-tag") &&
                !product.getTagsText().contains("zakeke-design-tag") && product.isAvailableForSale()) {
            String hideBasket =
                    AppConfig.getIntegrationSetting("zakeke", "hideAddToCart");
            if("true".equals(hideBasket)) {
                cartLayout.setVisibility(View.GONE);
                addToCartOpenerTv.setVisibility(View.GONE);
            }
            customizeLayout.setVisibility(View.VISIBLE);

            long id = 0;
            byte[] data = Base64.decode(product.getId(), Base64.DEFAULT);
            try {
                id = Long.parseLong(
                        new String(data, "UTF-8").replace("gid://shopify/Product/", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String productId = String.valueOf(id);

            // The click listener gets the numeric product id, derived the same way as elsewhere in
            // this method.
            customizeLayout.setOnClickListener(new CustomizeClickListener(this, productId));
        }
        else {
            // Showing the cart controls again undoes any hiding done for a previously bound
            // customizable product.
            customizeLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            addToCartOpenerTv.setVisibility(View.VISIBLE);
        }

        // Runs once after the next layout pass and then removes itself. It sets the bottom sheet's
        // peek height to the summary height, minus the no-variant stock row when that row is
        // visible, and scrolls to the top. bottomSheetBehavior and scrollView must be set by the
        // time this runs.
        findViewById(R.id.summaryLy).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int bottom = 0;

                View stockLy = findViewById(R.id.no_variant_stock_layout);
                if(stockLy != null) {
                    if(stockLy.getVisibility() == View.VISIBLE) {
                        bottom = stockLy.getHeight();
                    }
                }

                bottomSheetBehavior.setPeekHeight(findViewById(R.id.summaryLy).getHeight()
                        - bottom);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                findViewById(R.id.summaryLy).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void updateVariantStock(Product product) {

        // When stock display is off in the theme settings, the stock rows are left untouched.
        boolean isVariantStockVisible =
                DbHelper.getThemeSettings(Realm.getDefaultInstance()).isVariantStockVisible();
        if(isVariantStockVisible) {
            ViewGroup summaryLayout = (ViewGroup) findViewById(R.id.variant_quantity_layout);
            ViewGroup noVariantStockLayout = (ViewGroup) findViewById(R.id.no_variant_stock_layout);
            // Both stock rows are hidden first and only one is shown again, and only when some
            // variant has low stock.
            summaryLayout.setVisibility(View.GONE);
            noVariantStockLayout.setVisibility(View.GONE);
            if (variantStockFlags.hasLowStock) {
                BelritoTextView stockTv;
                ImageView stockIv;
                // A single variant with an empty first option uses the standalone stock row; all
                // other products use the row in the summary.
                if (product.getVariants().size() == 1 && TextUtils.isEmpty(product.getVariants().get(0).getSelectedOptions().get(0).getValue())) {
                    noVariantStockLayout.setVisibility(View.VISIBLE);

                    stockTv = (BelritoTextView) noVariantStockLayout.findViewById(R.id.variantQuantityTv);
                    stockIv = (ImageView) noVariantStockLayout.findViewById(R.id.variantQuantityIv);
                } else {
                    summaryLayout.setVisibility(View.VISIBLE);

                    stockTv = (BelritoTextView) summaryLayout.findViewById(R.id.variantQuantityTv);
                    stockIv = (ImageView) summaryLayout.findViewById(R.id.variantQuantityIv);
                }
                stockTv.setFont(this, AppHelper.getFont(this,
                        FontType.DEFAULT.toString()));

                if (product.getVariants() != null) {
                    if (product.getVariants().size() > 0) {
                        ProductVariant selectedItemVariant = selectedVariant;
                        // With no variant selected, the generic in-stock text is shown.
                        if (selectedItemVariant == null) {
                            stockTv.setText(AppHelper.toCapitalize(BelritoApplication.instance.getResources().getString(R.string.product_detail_in_stock)));

                        } else {
                            boolean lowStockTextEnabled = DbHelper.getThemeSettings(Realm.getDefaultInstance()).isLowStockTextEnabled();
                            String leftStockText = BelritoApplication.instance.getResources().getString(R.string.product_detail_left_stock);
                            // The placeholder in the left-stock string is replaced by the
                            // variant's available quantity, and "!" is added unless the text
                            // already ends with one.
                            String replaced = StringsKt.replace(leftStockText, "\u00a3#$",
                                    String.valueOf(selectedItemVariant.getQuantityAvailable()), false);
                            String lastChar = replaced.substring(replaced.length() - 1);
                            String quantityString = AppHelper.toCapitalize(!"!".equals(lastChar) ? replaced + "!" : replaced);
                            int productThreshold = DbHelper.getThemeSettings(Realm.getDefaultInstance()).getLowStockThreshold();
                            Number quantity = selectedItemVariant.getQuantityAvailable();
                            // At or below the threshold: a quantity of 0 or less shows in-stock if
                            // the variant is still for sale, otherwise sold-out with "!". A
                            // positive quantity shows the low-stock text when that is enabled,
                            // otherwise the left-stock text. Above the threshold, in-stock is
                            // shown. With threshold 5, quantity 3 and low-stock text off, the
                            // left-stock text with 3 is shown.
                            if (productThreshold >= quantity.intValue()) {
                                quantity = selectedItemVariant.getQuantityAvailable();
                                if (quantity.intValue() <= 0) {
                                    if (selectedItemVariant.isAvailableForSale()) {
                                        quantityString = AppHelper.toCapitalize(BelritoApplication.instance.getResources()
                                                .getString(R.string.product_detail_in_stock));

                                    } else {
                                        quantityString = BelritoApplication.instance.getResources()
                                                .getString(R.string.product_list_text_sold_out);

                                        quantityString = quantityString + "!";

                                        quantityString = AppHelper.toCapitalize(quantityString);
                                    }
                                } else if (lowStockTextEnabled) {
                                    quantityString = AppHelper.toCapitalize(BelritoApplication.instance.getResources().getString(R.string.product_detail_low_stock));
                                }
                            } else {
                                quantityString = AppHelper.toCapitalize(BelritoApplication.instance.getResources().getString(R.string.product_detail_in_stock));

                            }
                            stockTv.setText(quantityString);
                        }
                    }
                }
                // The color and icon depend on whether the final text equals the capitalized
                // in-stock string. Any other message gets the warning color and icon.
                if (stockTv.getText().equals(AppHelper.toCapitalize(BelritoApplication.instance.getResources()
                        .getString(R.string.product_detail_in_stock)))) {
                    stockTv.setTextColor(getResources().getColor(R.color.in_stock_color));

                    stockIv.setImageResource(R.drawable.shape);
                } else {
                    stockTv.setTextColor(getResources().getColor(R.color.base_dark_pink));
                    stockIv.setImageResource(R.drawable.stock_warning);
                }
            }
        }
    }

    public final void showSizeChart(ViewGroup sizeChartLayout, SizeChart sizeChart) {
        BelritoTextView sizeChartTextView =
                (BelritoTextView) findViewById(R.id.sizeChartTv);
        ImageView sizeChartImageView =
                (ImageView) findViewById(R.id.sizeChartIv);

        // Glide loads the chart image asynchronously into the icon view.
        Glide.with(this).load(sizeChart.getImageUrl()).into(sizeChartImageView);

        sizeChartTextView.setFont(this, AppHelper.getFont(
                this,
                FontType.LIGHT.toString()));
        sizeChartTextView.setPaintFlags(sizeChartTextView.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        sizeChartLayout.setVisibility(View.VISIBLE);

        // The layout's existing text is kept when the chart has no title.
        if (!TextUtils.isEmpty(sizeChart.getTitle())) {
            sizeChartTextView.setText(sizeChart.getTitle());
        }

        sizeChartLayout.setOnClickListener(new SizeChartClickListener(this, sizeChart));
    }

    @Override
    public void onBackPressed() {
        // When the sheet is expanded, back collapses it and scrolls to the top instead of leaving
        // the screen.
        int state = bottomSheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        // The page event is posted 400 ms later, after the activity has started finishing, and
        // only when there is more than one product. It carries the last bound position.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(products !=  null && products.size() > 1) {
                    EventBus.getDefault().post(new PhotoPageEvent(position));
                }
            }
        }, 400L);
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,
                R.anim.slide_out_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 700 resets the quantity to 1.
        if (requestCode == 700 && resultCode == RESULT_OK) {
            amountTv.setText("1");
        }
    }

    /** Keeps the shown product's position for the recreated screen. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

}
