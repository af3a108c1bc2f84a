package com.belrito.base.activity;

/** The product customizer screen (Zakeke). Back closes it. */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {
}
