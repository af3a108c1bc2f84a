package com.belrito.base.activity;

/** The base of the themed screens: the tab that is open now. */
public class ThemeBaseActivity extends BelritoBaseActivity {
    public static int currentTabPosition;
}
