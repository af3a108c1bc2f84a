package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a web page loads.
 */
public class ShopneyProgressBar extends ProgressBar {
    public ShopneyProgressBar(Context context) {
        super(context);
    }

    public ShopneyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
