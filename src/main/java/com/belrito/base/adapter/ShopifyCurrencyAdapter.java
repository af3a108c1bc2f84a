/*
 * Lists currency codes as plain text rows and keeps the chosen code in the public field
 * selectedCurrencyCode. A tap stores that row's code and redraws every row, so the old choice
 * turns normal and the new one bold.
 */
package com.belrito.base.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The shop's currencies, one row each; a tap selects one, shown in bold. */
public class ShopifyCurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<String> currencies;
    public String selectedCurrencyCode;

    public ShopifyCurrencyAdapter(List<String> currencies, String selectedCurrencyCode) {
        this.currencies = currencies;
        this.selectedCurrencyCode = selectedCurrencyCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(48, 32, 48, 32);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        String code = currencies.get(position);
        row.setText(code);
        row.setTypeface(null, code.equals(selectedCurrencyCode) ? Typeface.BOLD : Typeface.NORMAL);
        row.setOnClickListener(view -> {
            // notifyDataSetChanged rebinds every row, because the previously bold row may be
            // anywhere in the list.
            selectedCurrencyCode = code;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }
}
