package com.belrito.base.activity;

import android.os.Bundle;

import androidx.constraintlayout.helper.widget.PostedTask;

/** The forgot-password screen: a back button that closes it. */
public class CommonForgotPasswordActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton(view -> new PostedTask(this).run());
    }
}
