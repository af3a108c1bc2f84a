package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

/**
 * Two click listeners under one name: the tab screen's chat button opens the chat with the shop;
 * the product detail's minus button takes one fewer of the product, down to 1.
 */
public final class ChatClickListener implements View.OnClickListener {
    public final Activity activity;
    public final boolean minus;

    public ChatClickListener(Activity activity) {
        this.activity = activity;
        this.minus = false;
    }

    public ChatClickListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
        this.minus = true;
    }

    @Override
    public void onClick(View view) {
        if (!minus) {
            activity.startActivity(new Intent(activity, ChatScreen.class));
            return;
        }
        Theme2ProductDetailActivity detail = (Theme2ProductDetailActivity) activity;
        int amount = Integer.parseInt(detail.amountTv.getText().toString());
        if (amount > 1) {
            detail.amountTv.setText(String.valueOf(amount - 1));
        }
    }
}
