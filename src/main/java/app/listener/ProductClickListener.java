/*
 * A click handler that opens the reviews screen for one product and passes its id as the
 * "productId" extra.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.belrito.base.util.AppHelper;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

/** The product detail's rating row: opens the reviews of the product. */
public final class ProductClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final String productId;

    public ProductClickListener(Theme2ProductDetailActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        // The screen class is looked up by the key "productReviews". When none is found, the click
        // is ignored and nothing starts.
        Class<?> screen = AppHelper.getActivityClass("productReviews", false);
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }
}
