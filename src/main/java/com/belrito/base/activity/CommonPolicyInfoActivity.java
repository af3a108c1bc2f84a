package com.belrito.base.activity;

import android.os.Bundle;

import app.handlers.DispatchingClickListener;

/** A shop policy screen: a back button that closes it. */
public class CommonPolicyInfoActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(new DispatchingClickListener(this));
    }
}
