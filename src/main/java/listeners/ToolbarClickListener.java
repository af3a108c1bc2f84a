/*
 * Handles the product screen's toolbar buttons by mode: mode 0 expands the bottom sheet, and any
 * other mode runs a PostedTask built on the activity.
 */
package listeners;

import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Mode 0, the add-to-cart opener: expands the product's bottom sheet. Mode 1, close: goes back. */
public final class ToolbarClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final int mode;

    public ToolbarClickListener(Theme2ProductDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            // bottomSheetBehavior is assigned only in SummaryLayoutListener's first layout pass,
            // so this needs the summary to have been laid out.
            activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            new androidx.constraintlayout.helper.widget.PostedTask(activity).run();
        }
    }
}
