package com.google.android.exoplayer2.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.theme2.activity.Theme2MainTabbarActivity;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;

/**
 * Click listeners of the theme 2 screens; kind 0 is the main screen's back button, kind 1 a
 * product card's quick add button, which opens the quick add sheet of the card's product.
 */
public final class Theme2ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public Theme2ClickListener(Theme2MainTabbarActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public Theme2ClickListener(Theme2ItemListAdapter.ItemListHolder holder) {
        this.kind = 1;
        this.target = holder;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                Theme2ItemListAdapter.ItemListHolder holder = (Theme2ItemListAdapter.ItemListHolder) target;
                QuickAddToCartBottomSheetFragment sheet = new QuickAddToCartBottomSheetFragment();
                sheet.product = holder.product;
                sheet.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), "quickAdd");
            } break;
            default:
                ((Theme2MainTabbarActivity) target).onBackPressed();
        }
    }
}
