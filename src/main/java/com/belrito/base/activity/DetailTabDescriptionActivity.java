package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.Button;

import com.belrito.R;

import app.handlers.DispatchingClickListener;

/** A product tab's description screen: a back button. */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button back = new Button(this);
        back.setText(R.string.button_title_back);
        back.setOnClickListener(new DispatchingClickListener(this));
        setContentView(back);
    }
}
