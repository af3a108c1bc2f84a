package com.belrito.base.activity;

import android.os.Bundle;

import app.handlers.DispatchingClickListener;

/** A showcase item's web address screen: a back button. */
public class CommonShowcaseUrlActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(new DispatchingClickListener(this));
    }
}
