/*
 * Supplies a ListView with one text row per title and one extra last row labelled with the
 * language and currency string. Titles fill positions 0 to size minus 1, and the extra row sits at
 * position size. Only the extra row gets a click listener: a DispatchingClickListener built on
 * this adapter.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrito.R;

import java.util.List;

import app.handlers.DispatchingClickListener;

/** A menu group's rows: the item titles, then a row that opens the language and currency picker. */
public class CommonGroupMenuAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<String> titles;

    public CommonGroupMenuAdapter(Activity activity, List<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // One more than the titles, for the language and currency row, so an empty title list
        // still gives a count of 1.
        return titles.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The extra last row has no item, so it answers null: with 3 titles, position 3 gives
        // null.
        return position < titles.size() ? titles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is made on each call and convertView is never reused, so a title row can
        // never carry the extra row's listener.
        TextView row = new TextView(parent.getContext());
        row.setPadding(48, 32, 48, 32);
        if (position < titles.size()) {
            row.setText(titles.get(position));
        } else {
            row.setText(R.string.button_title_language_currency);
            row.setOnClickListener(new DispatchingClickListener(this));
        }
        return row;
    }
}
