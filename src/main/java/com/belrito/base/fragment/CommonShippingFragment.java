package com.belrito.base.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.R;

import app.handlers.DispatchingClickListener;

/**
 * The shipping step of the checkout: the address it sends and the answer it reports. Two options,
 * delivery and pick up in store, each a tab over its own layout; delivery is shown first.
 */
public class CommonShippingFragment extends BaseFragment {
    public View firstOptionLayout;
    public View secondOptionLayout;
    public View firstOptionView;
    public View secondOptionView;
    public TextView firstOptionLabel;
    public TextView secondOptionLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(inflater.getContext());
        firstOptionLabel = new TextView(inflater.getContext());
        firstOptionLabel.setText(R.string.shipping_option_delivery);
        secondOptionLabel = new TextView(inflater.getContext());
        secondOptionLabel.setText(R.string.shipping_option_pickup);
        firstOptionView = tab(tabs, firstOptionLabel);
        secondOptionView = tab(tabs, secondOptionLabel);
        secondOptionView.setOnClickListener(new DispatchingClickListener(this));
        layout.addView(tabs);
        firstOptionLayout = new FrameLayout(inflater.getContext());
        secondOptionLayout = new FrameLayout(inflater.getContext());
        secondOptionLayout.setVisibility(View.GONE);
        layout.addView(firstOptionLayout);
        layout.addView(secondOptionLayout);
        styleSelectedOption(firstOptionView, firstOptionLabel);
        styleUnselectedOption(secondOptionView, secondOptionLabel);
        return layout;
    }

    private View tab(LinearLayout tabs, TextView label) {
        FrameLayout tab = new FrameLayout(label.getContext());
        tab.setPadding(32, 24, 32, 24);
        tab.addView(label);
        tabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
        return tab;
    }

    public void styleSelectedOption(View optionView, TextView label) {
        optionView.setBackgroundColor(Color.LTGRAY);
        label.setTypeface(null, Typeface.BOLD);
    }

    public void styleUnselectedOption(View optionView, TextView label) {
        optionView.setBackgroundColor(Color.TRANSPARENT);
        label.setTypeface(null, Typeface.NORMAL);
    }
}
