package callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.belrito.base.util.AppHelper;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;

import app.checkout2.ProductCallback;

/**
 * Answers the fetch of a tapped product card: the progress dialog closes and, when the product
 * came and is stored, its detail screen opens on it alone.
 */
public final class ProductLoadCallback implements ProductCallback {
    public final Theme2ItemListAdapter.ItemListHolder holder;
    public final AlertDialog dialog;

    public ProductLoadCallback(Theme2ItemListAdapter.ItemListHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onProductResult(boolean found) {
        dialog.dismiss();
        if (found) {
            Context context = holder.itemView.getContext();
            Intent intent = new Intent(context, AppHelper.getActivityClass("productDetail", true));
            intent.putExtra("productIdList", new String[]{holder.product.getId()});
            intent.putExtra("position", 0);
            context.startActivity(intent);
        }
    }
}
