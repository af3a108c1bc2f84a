package listeners;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import app.checkout.ResultCallback;
import app.util.MultiTaskRunnable;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import model.ProductMetafields;

/**
 * The product's review summary came: it is kept as the screen's metafields and review summary,
 * and the rating row is shown on the main thread. A failure leaves the row hidden.
 */
public final class RatingLoadCallback implements ResultCallback {
    public final Theme2ProductDetailActivity activity;
    public final LinearLayout layout;
    public final TextView countText;
    public final MaterialRatingBar ratingBar;
    public final String productId;

    public RatingLoadCallback(Theme2ProductDetailActivity activity, LinearLayout layout, TextView countText,
                              MaterialRatingBar ratingBar, String productId) {
        this.activity = activity;
        this.layout = layout;
        this.countText = countText;
        this.ratingBar = ratingBar;
        this.productId = productId;
    }

    @Override
    public void onResult(boolean success, Object... args) {
        if (!success || args.length == 0) {
            return;
        }
        activity.metafields = (ProductMetafields) args[0];
        activity.reviewSummary.set(activity.metafields);
        activity.getHandler().post(new MultiTaskRunnable(activity, layout, countText, ratingBar, productId));
    }
}
