/*
 * Shows a single back button as the whole view; its clicks go to DispatchingClickListener with
 * this fragment.
 */
package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

import app.handlers.DispatchingClickListener;

/** A filter of nested values: a back button that leaves the filter screen. */
public class FilterHierarchyTypeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button back = new Button(inflater.getContext());
        back.setText(R.string.button_title_back);
        back.setOnClickListener(new DispatchingClickListener(this));
        // No container is built; the button itself is the fragment's root view.
        return back;
    }
}
