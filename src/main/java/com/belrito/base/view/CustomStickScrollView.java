package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scrolling product summary inside the detail screen's bottom sheet. It scrolls as a nested
 * child, so the sheet expands before its content scrolls.
 */
public class CustomStickScrollView extends NestedScrollView {
    public CustomStickScrollView(Context context) {
        super(context);
    }

    public CustomStickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
