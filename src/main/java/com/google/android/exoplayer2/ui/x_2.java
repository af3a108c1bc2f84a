package com.google.android.exoplayer2.ui;

import android.view.View;

import com.belrito.theme2.activity.Theme2MainTabbarActivity;

/** Click listeners of the theme 2 screens; kind 0 is the main screen's back button. */
public final class x_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public x_2(Theme2MainTabbarActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default:
                ((Theme2MainTabbarActivity) target).onBackPressed();
        }
    }
}
