/*
 * Builds a vertical layout holding a text of the host's selected filters and a clear button whose
 * clicks go to DispatchingClickListener with this fragment; updateView redraws the text from the
 * activity's selectedFilters.
 */
package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.R;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.fragment.BaseFragment;

import app.handlers.DispatchingClickListener;

/** The filter overview: the values chosen on the host screen and a button that clears them all. */
public class FilterCategoriesFragment extends BaseFragment {
    public TextView selectedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        selectedView = new TextView(inflater.getContext());
        Button clear = new Button(inflater.getContext());
        clear.setText(R.string.button_title_clear);
        clear.setOnClickListener(new DispatchingClickListener(this));
        layout.addView(selectedView);
        layout.addView(clear);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The text is set once the view exists; selectedView is created in onCreateView, so
        // calling updateView before that would fail.
        updateView();
    }

    public void updateView() {
        // The host must be a CommonFiltersActivity; the values are joined with ", ", so Red and
        // Blue give "Red, Blue", and no values give empty text.
        selectedView.setText(TextUtils.join(", ", ((CommonFiltersActivity) getActivity()).selectedFilters));
    }
}
