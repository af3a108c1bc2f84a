package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrito.R;

import app.handlers.DispatchingClickListener;

/** The collections screen of the second type: a button that opens all products. */
public class AllCollectionType2Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button all = new Button(inflater.getContext());
        all.setText(R.string.button_title_all_products);
        all.setOnClickListener(new DispatchingClickListener(this));
        return all;
    }
}
