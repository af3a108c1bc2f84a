package com.belrito.base.activity;

/** A product tab's description screen. Back closes it. */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {
}
