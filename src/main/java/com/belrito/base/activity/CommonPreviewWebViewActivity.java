package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.Button;

import com.belrito.R;

import app.handlers.DispatchingClickListener;

/** A web page preview; its button opens the preview of a push notification being created. */
public class CommonPreviewWebViewActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button preview = new Button(this);
        preview.setText(R.string.button_title_preview);
        preview.setOnClickListener(new DispatchingClickListener(this));
        setContentView(preview);
    }
}
