package com.belrito.base.fragment.loyalty;

import android.view.View;

import com.belrito.base.fragment.BaseFragment;

/** The Smile.io loyalty screen; its loading view shows until the page is in. */
public class SmileIOFragment extends BaseFragment {
    public View loadingView;

    /** The fragment whose loading view is hidden. */
    public static final class SmileIOHolder {
        public final SmileIOFragment outer;

        public SmileIOHolder(SmileIOFragment outer) {
            this.outer = outer;
        }
    }
}
