/*
 * Raises the amount on the product detail screen by one per click; the count lives only as the
 * text of amountTv.
 */
package controls;

import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

/** The product detail's plus button: one more of the product. */
public final class PlusClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;

    public PlusClickListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The count is read back from the view's text, so "3" becomes "4".
        int amount = Integer.parseInt(activity.amountTv.getText().toString());
        activity.amountTv.setText(String.valueOf(amount + 1));
    }
}
