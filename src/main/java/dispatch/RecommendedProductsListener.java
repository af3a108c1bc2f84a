/*
 * Fills the product detail screen's recommended row once the product list arrives. A failed call
 * counts as an empty list, and a non-empty list gets a horizontal recycler and a new adapter, both
 * stored back on the activity.
 */
package dispatch;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.R;
import com.belrito.base.adapter.RecommendedProductsAdapter;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import java.util.ArrayList;

import app.checkout.ResultCallback;
import model.Product;

/** Shows the recommended products in their row, or hides the row when there are none. */
public final class RecommendedProductsListener implements ResultCallback {
    public final Theme2ProductDetailActivity activity;

    public RecommendedProductsListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(boolean success, Object... args) {
        // On success the first argument is taken as the product list; a failure becomes an empty
        // list, so both end at the hide branch.
        ArrayList<Product> products = success ? (ArrayList<Product>) args[0] : new ArrayList<>();
        View layout = activity.findViewById(R.id.recommendedLy);
        if (products.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        activity.recommendedRecycler = activity.findViewById(R.id.recommendedRecycler);
        activity.recommendedLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        activity.recommendedRecycler.setLayoutManager(activity.recommendedLayoutManager);
        activity.recommendedAdapter = new RecommendedProductsAdapter(activity, products);
        activity.recommendedRecycler.setAdapter(activity.recommendedAdapter);
        // The row is shown only after its adapter is set.
        layout.setVisibility(View.VISIBLE);
    }
}
