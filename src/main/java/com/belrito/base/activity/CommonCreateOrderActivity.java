package com.belrito.base.activity;

import android.os.Bundle;

import app.handlers.DispatchingClickListener;

/** The order creation screen: a back button that closes it. */
public class CommonCreateOrderActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(new DispatchingClickListener(this));
    }
}
