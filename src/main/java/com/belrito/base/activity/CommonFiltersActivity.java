/*
 * Keeps the filter values chosen so far in selectedFilters, starting from the "selectedFilters"
 * intent extra, and builds a back button above a container in code. A FilterCategoriesFragment
 * goes into that container only when the screen is created for the first time.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrito.R;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;

import java.util.ArrayList;

import app.handlers.DispatchingClickListener;

/** The product list's filters: the values chosen so far, shown by the filter pages it holds. */
public class CommonFiltersActivity extends BelritoBaseActivity {
    public ArrayList<String> selectedFilters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is null when absent, so selectedFilters then starts empty.
        ArrayList<String> chosen = getIntent().getStringArrayListExtra("selectedFilters");
        if (chosen != null) {
            selectedFilters.addAll(chosen);
        }
        Button back = new Button(this);
        back.setText(R.string.button_title_back);
        back.setOnClickListener(new DispatchingClickListener(this));
        FrameLayout container = new FrameLayout(this);
        // The id has to be set before the transaction below, because the transaction finds the
        // container by this id.
        container.setId(R.id.container);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(back);
        layout.addView(container);
        setContentView(layout);
        // After a recreation the fragment manager restores the fragment itself, and replacing it
        // again would drop the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FilterCategoriesFragment()).commit();
        }
    }
}
