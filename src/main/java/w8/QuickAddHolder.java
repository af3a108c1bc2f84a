package w8;

import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;

/** The quick add sheet whose highlight fades out. */
public final class QuickAddHolder {
    public final QuickAddToCartBottomSheetFragment fragment;

    public QuickAddHolder(QuickAddToCartBottomSheetFragment fragment) {
        this.fragment = fragment;
    }
}
