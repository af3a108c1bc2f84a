package com.belrito.base.fragment;

import com.belrito.base.fragment.loyalty.SmileIOFragment;

/** The LOYALTY menu item's screen: the Smile.io loyalty screen. */
public class CommonLoyaltyFragment extends SmileIOFragment {
}
