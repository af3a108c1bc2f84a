/*
 * One listener with two roles, fixed by the constructor: a plain activity gets the basket opener,
 * and the photo screen gets the close action. Java picks the photo constructor for an argument
 * whose static type is Theme2ShowPhotoActivity, because it is the more specific overload.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrito.base.util.AppHelper;
import com.belrito.theme2.activity.Theme2ShowPhotoActivity;

/** The cart button: opens the basket screen; on the photo screen, the close button goes back. */
public final class CartOrCloseClickListener implements View.OnClickListener {
    public final Activity activity;
    public final boolean close;

    public CartOrCloseClickListener(Activity activity) {
        this.activity = activity;
        this.close = false;
    }

    public CartOrCloseClickListener(Theme2ShowPhotoActivity activity) {
        this.activity = activity;
        this.close = true;
    }

    @Override
    public void onClick(View view) {
        if (close) {
            activity.onBackPressed();
            return;
        }
        Class<?> basket = AppHelper.getActivityClass("basket", false);
        // If no basket activity class is found, the click does nothing.
        if (basket != null) {
            activity.startActivity(new Intent(activity, basket));
        }
    }
}
