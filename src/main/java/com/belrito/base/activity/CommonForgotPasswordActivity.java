package com.belrito.base.activity;

/** The forgot-password screen. Back closes it. */
public class CommonForgotPasswordActivity extends BelritoBaseActivity {
}
