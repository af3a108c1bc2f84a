/*
 * Makes each scroll run for the same time: both startScroll overloads drop any caller's length and
 * use the public duration field, read at each start, so a change takes effect on the next page
 * change; motion slows towards its end.
 */
package com.belrito.base.view;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A pager scroller whose page changes always take the given number of milliseconds.
 */
public class DurationScroller extends Scroller {
    public int duration;

    public DurationScroller(Context context, int duration) {
        super(context, new DecelerateInterpolator());
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
