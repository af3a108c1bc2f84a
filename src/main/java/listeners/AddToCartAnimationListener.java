/*
 * Ties the visibility of the product detail screen's addToCartAnimation view to an Animator. The
 * view becomes VISIBLE when the animation starts and GONE when it ends, so it takes no space
 * between runs.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

/** Shows the add-to-cart animation while it plays and hides it when it ends. */
public final class AddToCartAnimationListener extends AnimatorListenerAdapter {
    public final Theme2ProductDetailActivity activity;

    public AddToCartAnimationListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.addToCartAnimation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls this after a cancel, so a cancelled run hides the view too.
        activity.addToCartAnimation.setVisibility(View.GONE);
    }
}
