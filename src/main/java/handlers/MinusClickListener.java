package handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrito.base.util.AppHelper;

/** The cart button: opens the basket screen. */
public final class MinusClickListener implements View.OnClickListener {
    public final Activity activity;

    public MinusClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Class<?> basket = AppHelper.getActivityClass("basket", false);
        if (basket != null) {
            activity.startActivity(new Intent(activity, basket));
        }
    }
}
