/*
 * Shows a list of products as grid cells in a RecyclerView, sizing each cell's image by the active
 * theme name and the image display type, and sending taps to a product detail screen. setItems and
 * appendItems replace or extend the list and check each product for a locally stored detail
 * record. onCreateViewHolder sizes the image, ItemListHolder sets up fonts, visibility and click
 * handling once per cell, and onBindViewHolder fills in title, vendor, image, price and the
 * sold-out label per position. A tap opens the detail screen with every product id and the tapped
 * index, or, if details are missing, shows a progress dialog and fetches the product first.
 */
package com.belrito.theme2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.ResourceText;
import com.google.android.exoplayer2.ui.AppFont;
import com.google.android.exoplayer2.ui.Theme2ClickListener;
import com.belrito.BelritoApplication;
import com.belrito.base.adapter.BaseListAdapter;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.Tracker;
import com.belrito.base.view.BelritoTextView;

import app.checkout.AppInitializer;

import app.checkout2.DbHelper;

import io.realm.Realm;

import com.belrito.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import model.FontType;
import model.Product;

import com.shopify.graphql.support.ID;

public class Theme2ItemListAdapter extends BaseListAdapter {
    public Context context;
    public ArrayList<Product> items;
    public String trackingSource;
    /**
     * Read once when the adapter is created; it is a nullable Boolean, so onBindViewHolder checks
     * for null before unboxing.
     */
    public Boolean showSoldOut = DbHelper.getAppSettings(Realm.getDefaultInstance()).isSoldOutLabelEnabled();
    /**
     * Set to true by setItems or appendItems when a product has no stored detail record, and never
     * set back to false here, so from then on every tap takes the fetch path in onClick.
     */
    public boolean hasMissingDetails = false;
    /**
     * Holders read this only when they are created, so a change after creation reaches only new
     * holders.
     */
    public boolean showVendor = false;

    public Theme2ItemListAdapter(Context context, ArrayList<Product> items, String trackingSource) {
        this.context = context;
        this.items = items;
        this.trackingSource = trackingSource;
        showVendor = DbHelper.getAppSettings(Realm.getDefaultInstance()).isVendorEnabled();
    }

    /**
     * A null argument is ignored. The scan stops at the first product with no detail record. New
     * products are added to the existing list in place, so the list passed to the constructor must
     * not be null.
     */
    public void appendItems(List<Product> newItems) {
        if (newItems != null) {
            for (Product product : newItems) {
                Object productDetailModel = DbHelper.findProductDetail(Realm.getDefaultInstance(), product.getId());
                if (productDetailModel == null) {
                    hasMissingDetails = true;
                    break;
                }
            }
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * The given list becomes the adapter's list by reference, so later changes the caller makes to
     * it show up here. A null argument throws in the loop, and an empty list skips the scan.
     */
    public void setItems(ArrayList<Product> productsArrayList) {
        for (Product product : productsArrayList) {
            Object productDetailModel = DbHelper.findProductDetail(Realm.getDefaultInstance(), product.getId());
            if (productDetailModel == null) {
                hasMissingDetails = true;
                break;
            }
        }
        this.items = productsArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemListHolder itemListHolder = (ItemListHolder) holder;
        // Stored so onClick can send it as the index into the id array it builds.
        itemListHolder.position = position;
        itemListHolder.titleView.setText(items.get(position).getTitle());
        // An empty vendor is cleared on purpose, so a recycled holder does not keep the previous
        // product's vendor.
        if (!TextUtils.isEmpty(items.get(position).getVendor())) {
            itemListHolder.vendorView.setText(items.get(position).getVendor());
        } else {
            itemListHolder.vendorView.setText("");
        }
        itemListHolder.product = items.get(position);
        if (itemListHolder.product.getImageUrl() != null) {
            // The placeholder and the error image are the same icon. The SOURCE disk cache
            // strategy caches the originally downloaded image rather than resized copies.
            DrawableRequestBuilder<String> imageRequest = Glide.with(this.context).load(itemListHolder.product.getImageUrl());
            imageRequest.dontAnimate();
            imageRequest.placeholder(R.drawable.no_product_icon).error(R.drawable.no_product_icon);
            imageRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            imageRequest.into(itemListHolder.imageView);
        } else {
            // Loading the placeholder through Glide, rather than setting it directly, replaces any
            // earlier request still attached to this recycled ImageView.
            Glide.with(this.context).load(R.drawable.no_product_icon).into(itemListHolder.imageView);
        }
        itemListHolder.priceView.setText(AppHelper.formatPrice(itemListHolder.product.getPrice(), itemListHolder.product.getComparePrice(), null, null, true, false));
        // The price line is hidden only when both price and compare price are null. If either is
        // set, the formatted text is shown.
        if (itemListHolder.product.getPrice() == null && itemListHolder.product.getComparePrice() == null) {
            itemListHolder.priceView.setVisibility(View.GONE);
        } else {
            itemListHolder.priceView.setVisibility(View.VISIBLE);
        }
        if (!itemListHolder.product.isAvailable() && showSoldOut != null && showSoldOut) {
            itemListHolder.stockView.setVisibility(View.VISIBLE);
            itemListHolder.stockView.setBackgroundColor(context.getResources().getColor(R.color.color_39));
            itemListHolder.stockView.setTextColor(Color.WHITE);
            ResourceText.show(BelritoApplication.instance.getResources(),
                    R.string.product_list_text_sold_out,
                    itemListHolder.stockView
            );

        } else {
            // INVISIBLE keeps the label's space, so cells with and without the label stay the same
            // height.
            itemListHolder.stockView.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_theme2, parent, false);
        view.setBackground(context.getResources().getDrawable(R.drawable.item_product_bg));
        View v = view.findViewById(R.id.item_img);
        String imgSize = BaseListFragment.imageDisplayType;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        String theme = BelritoApplication.instance.getThemeName();
        // Fills the shared static display type on first use. ItemListHolder does the same, and
        // equals below assumes DbHelper returns a non-null value.
        if (BaseListFragment.imageDisplayType == null) {
            BaseListFragment.imageDisplayType = DbHelper.getImageDisplayType();
        }
        boolean isSquare = BaseListFragment.imageDisplayType.equals("SQUARE");
        int height = 0;
        int width = 0;
        // image size depends on the active theme
        switch (theme) {
            // Uses half the screen width with a 3:2 height, and divides before multiplying, so odd
            // widths truncate. For example, 1080px gives width 540 and height 810, and 541px gives
            // 270 * 3 = 810.
            default:
                width = AppHelper.getScreenWidth(BelritoApplication.instance) / 2;
                height = width / 2 * 3;
                break;
            // Subtracts three 10dp gaps and splits the rest in two. If 10dp is 30px on a 1080px
            // screen, the width is (1080 - 90) / 2 = 495 and the height is 247 * 3 = 741.
            case "theme3":
                width = (AppHelper.getScreenWidth(BelritoApplication.instance) -
                        AppHelper.dpToPx(BelritoApplication.instance, 10) * 3) / 2;
                height = width / 2 * 3;
                break;
            // Subtracts four 4dp gaps, with a height of six fifths of the width. If 4dp is 12px on
            // a 1080px screen, the width is 516 and the height is 103 * 6 = 618.
            case "theme4":
                width = (AppHelper.getScreenWidth(BelritoApplication.instance) -
                        AppHelper.dpToPx(BelritoApplication.instance, 4) * 4) / 2;
                height = (width / 5) * 6;
                break;
            case "theme5":
                width = (AppHelper.getScreenWidth(BelritoApplication.instance) -
                        AppHelper.dpToPx(BelritoApplication.instance, 10) * 3) / 2;
                height = width / 2 * 3;
                break;
            // Uses the full screen width with a 16:9 height. For example, 1080px gives a height of
            // 67 * 9 = 603.
            case "theme6":
                width = AppHelper.getScreenWidth(BelritoApplication.instance);
                height = (width / 16) * 9;
                break;
            // Uses a fixed 125dp height, and the width equals the height for square images or two
            // thirds of it otherwise. This is the only case that also writes the width into the
            // layout params, so other themes keep the layout's own width.
            case "theme7":
                height = AppHelper.dpToPx(BelritoApplication.instance, 125);
                width = isSquare ? height : (height / 3 * 2);
                if (v.getId() != R.id.item_img) {
                    width += AppHelper.dpToPx(v.getContext(), 8);
                    height += AppHelper.dpToPx(v.getContext(), 8);
                }
                layoutParams.width = width;
                break;
            case "theme8":
                width = (AppHelper.getScreenWidth(BelritoApplication.instance) -
                        AppHelper.dpToPx(BelritoApplication.instance, 10) * 3) / 2;
                height = width / 2 * 3;
                break;
        }
        // The square type replaces the computed height with the width. For theme4 it also
        // subtracts four 4dp gaps, so with a width of 516 and 4dp as 12px the height becomes 468.
        if (isSquare) {
            if (theme.equals("theme4")) {
                height = width - AppHelper.dpToPx(BelritoApplication.instance, 4) * 4;
            } else {
                height = width;
            }
        }
        layoutParams.height = height;
        return new ItemListHolder(view);
    }

    /**
     * Inner, non-static holder, so it reads the adapter's context, items, showVendor,
     * hasMissingDetails and trackingSource directly.
     */
    public class ItemListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public int position;
        public static final int viewType = 0;
        public BelritoTextView titleView;
        public BelritoTextView priceView;
        public Product product;
        public BelritoTextView stockView;
        public BelritoTextView quickAddToCartView;
        public View quickAddToCartContainer;
        public BelritoTextView vendorView;

        public ItemListHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.itemTitleTv);
            imageView = itemView.findViewById(R.id.item_img);
            if (BaseListFragment.imageDisplayType == null) {
                BaseListFragment.imageDisplayType = DbHelper.getImageDisplayType();
            }
            // FILL and SQUARE crop the image to fill the box. Any other display type fits the
            // whole image inside it.
            boolean isFullView = BaseListFragment.imageDisplayType.equals("FILL");
            boolean isFullViewSquare = BaseListFragment.imageDisplayType.equals("SQUARE");
            if (isFullView || isFullViewSquare) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            itemView.findViewById(R.id.layout);
            LinearLayout linearLayout = itemView.findViewById(R.id.buttomLy);
            titleView = itemView.findViewById(R.id.itemTitleTv);
            priceView = itemView.findViewById(R.id.priceTv);
            stockView = itemView.findViewById(R.id.stockTv);
            vendorView = itemView.findViewById(R.id.vendorTv);
            quickAddToCartView = itemView.findViewById(R.id.quickAddToCartTv);
            quickAddToCartContainer = itemView.findViewById(R.id.quickAddToCartView);
            // When quick add is enabled, the button is shown and its container is INVISIBLE, which
            // keeps its space. When quick add is off, both are GONE.
            if (DbHelper.getAppSettings(Realm.getDefaultInstance()).isQuickAddToCartEnabled()) {
                quickAddToCartView.setVisibility(View.VISIBLE);
                quickAddToCartContainer.setVisibility(View.INVISIBLE);
            } else {
                quickAddToCartView.setVisibility(View.GONE);
                quickAddToCartContainer.setVisibility(View.GONE);
            }
            quickAddToCartView.setTextColor(AppHelper.getThemeColor());
            // Outlines the button with the theme color at stroke width 1 and fills it with the
            // secondary color.
            AppHelper.setStrokeColor(context, quickAddToCartView.getBackground(), AppHelper.getThemeColor(), 1);
            AppHelper.applyBackgroundColor(quickAddToCartView, AppHelper.getSecondaryColor());

            AppFont.apply(FontType.MEDIUM, context, quickAddToCartView, context);
            quickAddToCartView.setOnClickListener(new Theme2ClickListener(this));
            if (showVendor) {
                vendorView.setVisibility(View.VISIBLE);
            } else {
                vendorView.setVisibility(View.GONE);
            }
            // The stock label gets 12dp of horizontal padding and 4dp of vertical padding.
            int left = AppHelper.dpToPx(context, 12);
            int top = AppHelper.dpToPx(context, 4);
            int right = left;
            int bottom = top;
            stockView.setPadding(left, top, right, bottom);
            AppFont.apply(FontType.MEDIUM, context, titleView, context);
            AppFont.apply(FontType.DEFAULT, context, priceView, context);
            AppFont.apply(FontType.DEFAULT, context, vendorView, context);
            stockView.setFont(context, AppHelper.getFont(context, FontType.DEFAULT.toString()));
            // A tap anywhere on the cell goes to onClick below. The quick add button has its own
            // listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Opens the detail screen only when this product's detail is stored and no earlier
            // load found a missing one. Otherwise it loads the product first.
            if (DbHelper.findProductDetail(Realm.getDefaultInstance(), product.getId()) != null && !hasMissingDetails) {
                Tracker.getInstance().trackProductClick(trackingSource, product.getTitle());
                Intent intent = new Intent(context,
                        AppHelper.getActivityClass("productDetail", true));
                // Collects the ids of all current items in list order, so the detail screen gets
                // the whole list, with the position saved at the last bind as the starting index.
                String[] productIdList = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    productIdList[i] = items.get(i).getId();
                }
                intent.putExtra("productIdList", productIdList);
                intent.putExtra("position", position);
                context.startActivity(intent);
            } else {
                // The dialog is shown before the fetch starts and is handed, with this holder, to
                // the load callback.
                AlertDialog alertDialog = AppHelper.createProgressDialog(context);
                alertDialog.show();
                AppInitializer.fetchProductsByVariant(new ID(product.getId()), new callback.ProductLoadCallback(this, alertDialog));
            }
        }
    }
}
