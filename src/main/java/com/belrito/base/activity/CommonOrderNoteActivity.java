/*
 * Shows only the base screen's back button, whose clicks go to a DispatchingClickListener for this
 * activity.
 */
package com.belrito.base.activity;

import android.os.Bundle;

import app.handlers.DispatchingClickListener;

/** The order note screen: a back button. */
public class CommonOrderNoteActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(new DispatchingClickListener(this));
    }
}
