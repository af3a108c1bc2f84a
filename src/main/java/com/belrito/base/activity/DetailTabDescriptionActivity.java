package com.belrito.base.activity;

import android.os.Bundle;

import app.handlers.DispatchingClickListener;

/** A product tab's description screen: a back button. */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(new DispatchingClickListener(this));
    }
}
