package listeners;

import android.content.Intent;
import android.view.View;

import com.belrito.base.util.AppHelper;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

/**
 * Opens the Zakeke customizer for the product (its numeric id); its OK result (request 700) puts
 * the quantity back to 1.
 */
public final class CustomizeClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final String productId;

    public CustomizeClickListener(Theme2ProductDetailActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        Class<?> screen = AppHelper.getActivityClass("customizeProductDetail", false);
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("productId", productId);
        activity.startActivityForResult(intent, 700);
    }
}
