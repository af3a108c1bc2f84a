/*
 * Shows the strings passed under the "items" argument as CheckedTextView rows in a RecyclerView,
 * with a clear button below whose clicks go to DispatchingClickListener. The checked state lives
 * in selectedItems rather than in the rows, so it survives view recycling and can be read or
 * cleared from outside the adapter.
 */
package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.handlers.DispatchingClickListener;

/** A filter of listed values ("items"): a tap checks or unchecks one, the button clears them. */
public class FilterListTypeFragment extends BaseFragment {
    /**
     * Set of checked values; a value listed twice shares one checked state.
     */
    public final Set<String> selectedItems = new HashSet<>();
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> items = getArguments() == null ? null : getArguments().getStringArrayList("items");
        // No arguments or no "items" key gives an empty list and zero rows.
        ArrayList<String> values = items == null ? new ArrayList<>() : items;
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(new CheckedTextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CheckedTextView row = (CheckedTextView) holder.itemView;
                String value = values.get(position);
                row.setText(value);
                // Recycled rows are re-checked from the set on each bind, not from their old
                // state.
                row.setChecked(selectedItems.contains(value));
                row.setOnClickListener(view -> {
                    // Toggle: remove returns false when the value was not in the set, so it is
                    // added; tapping "M" once checks it, a second tap unchecks it.
                    if (!selectedItems.remove(value)) {
                        selectedItems.add(value);
                    }
                    // Rebinds this row so its check mark follows the set.
                    notifyItemChanged(position);
                });
            }

            @Override
            public int getItemCount() {
                return values.size();
            }
        });
        Button clear = new Button(inflater.getContext());
        clear.setText(R.string.button_title_clear);
        clear.setOnClickListener(new DispatchingClickListener(this));
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(recyclerView);
        layout.addView(clear);
        return layout;
    }
}
