package listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.belrito.R;
import com.belrito.base.view.CustomStickScrollView;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Once the summary is laid out: takes the scroll view that is the bottom sheet and its behaviour,
 * whose state changes switch the product name between two and four lines and fade in the toolbar
 * background as the sheet opens.
 */
public final class SummaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Theme2ProductDetailActivity activity;

    public SummaryLayoutListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.findViewById(R.id.summaryLy).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.scrollView = (CustomStickScrollView) activity.findViewById(R.id.scrollView);
        activity.bottomSheetBehavior = BottomSheetBehavior.from(activity.scrollView);
        activity.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int state) {
                Theme2ProductDetailActivity.adjustMaxLines(activity, activity.productNameTv, state);
            }

            @Override
            public void onSlide(@NonNull View sheet, float offset) {
                activity.toolbarBg.setAlpha(Math.max(0f, offset));
            }
        });
    }
}
