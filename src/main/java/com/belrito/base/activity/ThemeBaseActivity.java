package com.belrito.base.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/** The base of the themed screens: the tab that is open now. */
public class ThemeBaseActivity extends BelritoBaseActivity {
    public static int currentTabPosition;

    /**
     * Puts the fragment in the container. A tagged fragment is pushed on the back stack under its
     * tag, so back returns to the screen before it; transit is a FragmentTransaction transition.
     */
    public void showFragment(int containerId, Activity activity, Fragment fragment, String tag, Short transit) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (transit != null) {
            transaction.setTransition(transit);
        }
        transaction.replace(containerId, fragment, tag);
        if (tag != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
