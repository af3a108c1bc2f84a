package listeners;

import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

/**
 * The product detail's minus button: one fewer of the product, down to 1.
 * (The tab screen's chat button is the other use of this name.)
 */
public final class ChatClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;

    public ChatClickListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int amount = Integer.parseInt(activity.amountTv.getText().toString());
        if (amount > 1) {
            activity.amountTv.setText(String.valueOf(amount - 1));
        }
    }
}
