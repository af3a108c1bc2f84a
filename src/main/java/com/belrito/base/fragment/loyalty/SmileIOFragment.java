package com.belrito.base.fragment.loyalty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.PostedTask;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

import app.checkout.AppInitializer;

/**
 * The Smile.io loyalty screen; its loading view shows until the customer's Smile credentials are
 * in. A guest is asked to log in, as no credentials are asked for without a customer.
 */
public class SmileIOFragment extends BaseFragment {
    public View loadingView;
    public TextView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        loadingView = new ProgressBar(inflater.getContext());
        stateView = new TextView(inflater.getContext());
        stateView.setText(R.string.loyalty_login);
        layout.addView(loadingView);
        layout.addView(stateView);
        loadingView.setVisibility(BelritoApplication.instance.loggedIn ? View.VISIBLE : View.GONE);
        AppInitializer.loadSmileCredentials((success, token) -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    stateView.setText(success ? R.string.loyalty_ready : R.string.ann_error_has_occured);
                    new PostedTask(new SmileIOHolder(this)).run();
                });
            }
        });
        return layout;
    }

    /** The fragment whose loading view is hidden. */
    public static final class SmileIOHolder {
        public final SmileIOFragment outer;

        public SmileIOHolder(SmileIOFragment outer) {
            this.outer = outer;
        }
    }
}
