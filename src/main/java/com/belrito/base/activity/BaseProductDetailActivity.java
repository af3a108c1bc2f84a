package com.belrito.base.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.belrito.base.adapter.VariantAdapter;
import com.belrito.base.util.AppHelper;
import com.belrito.base.view.BelritoTextView;
import com.bumptech.glide.Glide;

import app.checkout2.DbHelper;
import app.model.AppSettings;
import app.model.ExtraField;
import app.model.InstalmentConfigItem;
import io.realm.Realm;
import io.realm.RealmList;
import model.Product;
import model.ProductMetafields;

/**
 * The product detail screens' base: the Volley queue of their requests, the variant list, the
 * review summary the rating row shows, the instalment line and the description.
 */
public class BaseProductDetailActivity extends BelritoBaseActivity {
    public RequestQueue requestQueue;
    public RecyclerView variantRecycler;
    public VariantAdapter variantAdapter;
    public ReviewSummary reviewSummary = new ReviewSummary();

    /** The review count and average rating of the product shown. */
    public static class ReviewSummary {
        public long totalReviews;
        public float averageRating;

        public void set(ProductMetafields metafields) {
            totalReviews = metafields.reviewCount == null ? 0 : metafields.reviewCount;
            averageRating = metafields.averageRating;
        }
    }

    /**
     * Shows the instalment offer for a price: its title, the count and the price of one instalment,
     * and the image given in its "image" option. Hidden when the offer is off or the price is 0.
     */
    public void setInstalmentInfo(LinearLayout layout, Double price, String currency, BelritoTextView title, ImageView image) {
        AppSettings settings = DbHelper.getAppSettings(Realm.getDefaultInstance());
        InstalmentConfigItem instalment = settings == null ? null : settings.instalment;
        if (instalment == null || !instalment.enabled || price == null || price <= 0
                || instalment.count == null || instalment.count < 1) {
            layout.setVisibility(View.GONE);
            return;
        }
        String code = TextUtils.isEmpty(instalment.currency) ? currency : instalment.currency;
        CharSequence each = AppHelper.formatPrice(price / instalment.count, null, code, null, false, false);
        title.setText(instalment.title + " " + instalment.count + " x " + each);
        image.setVisibility(View.GONE);
        if (instalment.options != null) {
            for (ExtraField option : instalment.options) {
                if ("image".equals(option.key) && !TextUtils.isEmpty(option.value)) {
                    image.setVisibility(View.VISIBLE);
                    Glide.with(this).load(option.value).into(image);
                }
            }
        }
        layout.setVisibility(View.VISIBLE);
    }

    /** Puts the product's HTML description into the web view, the one content of container. */
    public void setupDescription(Product product, WebView webView, ViewGroup container) {
        container.removeAllViews();
        if (TextUtils.isEmpty(product.description)) {
            return;
        }
        webView.loadDataWithBaseURL(null, product.description, "text/html", "UTF-8", null);
        container.addView(webView);
    }

    /** The values joined with commas, as the size chart request sends them. */
    public String joinValues(RealmList values) {
        return values == null ? "" : TextUtils.join(",", values);
    }
}
