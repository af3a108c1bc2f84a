package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.belrito.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: one tab per menu item, in order. A tap hands the tab's index to
 * selectListener; the tab whose item id equals selectedId is drawn as selected after refresh().
 */
public class ShopneyTabbar extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;

    /**
     * What a tab needs from its menu item.
     */
    public interface Tab {
        String getId();

        String getTitle();
    }

    public interface SelectListener {
        void onSelect(int index);
    }

    public SelectListener selectListener;
    public String selectedId;
    public List<?> items = new ArrayList<>();

    public ShopneyTabbar(Context context) {
        this(context, null);
    }

    public ShopneyTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs with one per item. A null list leaves no tabs.
     */
    public void setAdapter(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        removeAllViews();
        for (int i = 0; i < this.items.size(); i++) {
            Object item = this.items.get(i);
            BelritoTextView tab = new BelritoTextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(item instanceof Tab ? ((Tab) item).getTitle() : "");
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onSelect(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            Object item = items.get(i);
            boolean selected = item instanceof Tab && selectedId != null && selectedId.equals(((Tab) item).getId());
            BelritoTextView tab = (BelritoTextView) getChildAt(i);
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.tab_selected : R.color.tab_normal));
        }
    }
}
