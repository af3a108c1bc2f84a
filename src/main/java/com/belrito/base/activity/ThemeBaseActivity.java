package com.belrito.base.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** The base of the themed screens: the tab that is open now. */
public class ThemeBaseActivity extends BelritoBaseActivity {
    public static int currentTabPosition;

    /**
     * Puts the fragment in the container under its tag. The first screen is the root; each later
     * one goes on the back stack, so back returns to the screen before it. transit is a
     * FragmentTransaction transition.
     */
    public void showFragment(int containerId, Activity activity, Fragment fragment, String tag, Short transit) {
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (transit != null) {
            transaction.setTransition(transit);
        }
        if (manager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
