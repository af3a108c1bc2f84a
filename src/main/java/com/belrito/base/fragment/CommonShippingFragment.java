package com.belrito.base.fragment;

/** The shipping step of the checkout: the address it sends and the answer it reports. */
public class CommonShippingFragment extends BaseFragment {
}
