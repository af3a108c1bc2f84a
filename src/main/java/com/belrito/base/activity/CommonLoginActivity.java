package com.belrito.base.activity;

/** The customer login screen; startup opens it with the extra "from". */
public class CommonLoginActivity extends BelritoBaseActivity {
}
