package com.belrito.base.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** The base of the app's fragments. */
public class BaseFragment extends Fragment {

    /** The screen the fragment is in, or null once it is detached. */
    public Context getFragmentContext() {
        return getActivity();
    }
}
