package com.belrito.base.activity;

import android.os.Bundle;

import androidx.constraintlayout.helper.widget.PostedTask;

/** The product customizer screen (Zakeke): a back button that closes it. */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(view -> new PostedTask(this).run());
    }
}
