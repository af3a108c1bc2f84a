/*
 * Shows the store keys from the "stores" extra in a single-choice list; a missing extra gives an
 * empty list. A tap stores the tapped key in the adapter's selectedStore. The OK button's clicks
 * go to a DispatchingClickListener for this activity.
 */
package com.belrito.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrito.R;

import java.util.ArrayList;
import java.util.List;

import app.handlers.DispatchingClickListener;

/** The stores of a shop of several ("stores"); a tap selects one, the button keeps it. */
public class CommonMultiStoreListActivity extends BelritoBaseActivity {
    /**
     * The current choice lives on this adapter, so the choice is read through this field.
     */
    public StoreAdapter adapter;

    /** The store keys, one row each, and the one tapped last. */
    public static class StoreAdapter extends ArrayAdapter<String> {
        /**
         * Null until a row is tapped.
         */
        public String selectedStore;

        public StoreAdapter(Context context, List<String> stores) {
            // This row layout draws a radio mark that follows the list's CHOICE_MODE_SINGLE.
            super(context, android.R.layout.simple_list_item_single_choice, stores);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> stores = getIntent().getStringArrayListExtra("stores");
        adapter = new StoreAdapter(this, stores == null ? new ArrayList<>() : stores);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        // getItem(position) gives the key of the row, so tapping the third row stores
        // stores.get(2).
        list.setOnItemClickListener((parent, row, position, id) -> adapter.selectedStore = adapter.getItem(position));
        Button confirm = new Button(this);
        confirm.setText(R.string.button_title_ok);
        confirm.setOnClickListener(new DispatchingClickListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the list fill the space left over, so the button below
        // it stays on screen.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(confirm);
        setContentView(layout);
    }
}
