/*
 * Reads collectionId from the arguments, then shows a single all-products button whose click goes
 * to a DispatchingClickListener built on this fragment.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrito.R;

import app.handlers.DispatchingClickListener;

/** The collections screen of the fourth type: a button that opens the products of "collectionId". */
public class AllCollectionType4Fragment extends BaseFragment {
    public String collectionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, collectionId keeps its earlier value, which is null on a new
        // fragment.
        if (getArguments() != null) {
            collectionId = getArguments().getString("collectionId");
        }
        Button all = new Button(inflater.getContext());
        all.setText(R.string.button_title_all_products);
        all.setOnClickListener(new DispatchingClickListener(this));
        return all;
    }
}
