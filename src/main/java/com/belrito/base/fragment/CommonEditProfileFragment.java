package com.belrito.base.fragment;

/** The edit-profile screen; its host screen is finished once the profile is saved. */
public class CommonEditProfileFragment extends BaseFragment {
}
