package com.belrito.base.fragment;

/** The account screen; its logout clears the session and resets the menu. */
public class CommonProfileFragment extends BaseFragment {
}
