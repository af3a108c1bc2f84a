/*
 * Builds the account screen in code: a vertical layout with the name and e-mail read from the
 * application's shared preferences, followed by four buttons. The addresses and orders buttons put
 * their screens in this fragment's place through ThemeBaseActivity.showFragment. The details
 * button starts CommonProfileDetailActivity, and the logout button's click goes to a
 * DispatchingClickListener built on this fragment.
 */
package com.belrito.base.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonProfileDetailActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.util.AppHelper;

import app.handlers.DispatchingClickListener;

/**
 * The account screen: the customer's name and e-mail, the addresses, orders and details, and a log
 * out button that asks first.
 */
public class CommonProfileFragment extends BaseFragment {
    public TextView nameView;
    public TextView emailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        SharedPreferences preferences = BelritoApplication.instance.preferences;
        nameView = new TextView(inflater.getContext());
        // Missing names default to empty strings, so when neither is stored the view shows a
        // single space.
        nameView.setText(preferences.getString("firstName", "") + " " + preferences.getString("lastName", ""));
        emailView = new TextView(inflater.getContext());
        emailView.setText(preferences.getString("email", ""));
        layout.addView(nameView);
        layout.addView(emailView);
        button(layout, R.string.profile_button_addresses).setOnClickListener(view -> show(new CommonShippingFragment()));
        // The orders screen comes from AppHelper.createFragment with the key "order" rather than
        // being built here.
        button(layout, R.string.profile_button_orders).setOnClickListener(view -> show(AppHelper.createFragment("order", false, getActivity(), null)));
        button(layout, R.string.profile_button_details).setOnClickListener(view -> startActivity(new Intent(getActivity(), CommonProfileDetailActivity.class)));
        button(layout, R.string.alert_title_logout).setOnClickListener(new DispatchingClickListener(this));
        return layout;
    }

    /**
     * Each button is added to the layout as it is made, so the buttons appear in the order of the
     * calls.
     */
    private Button button(LinearLayout layout, int text) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        layout.addView(button);
        return button;
    }

    /** Opens a screen of the account in this screen's place; back returns here. */
    private void show(Fragment fragment) {
        ((ThemeBaseActivity) getActivity()).showFragment(getId(), getActivity(), fragment, null, null);
    }
}
