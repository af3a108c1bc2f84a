package com.belrito.theme2.fragment;

import com.belrito.base.fragment.BaseFragment;

/** The base of theme 2's fragments. */
public class Theme2BaseFragment extends BaseFragment {
}
