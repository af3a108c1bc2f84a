package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrito.R;

import app.handlers.DispatchingClickListener;

/** The account screen: a log out button that asks first. */
public class CommonProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button logout = new Button(inflater.getContext());
        logout.setText(R.string.alert_title_logout);
        logout.setOnClickListener(new DispatchingClickListener(this));
        return logout;
    }
}
