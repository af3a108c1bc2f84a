package com.belrito.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

import events.PhotoSwipeEvent;

/**
 * A product page's image pager, laid out top to bottom. The finger does not drag it: each fling
 * and double tap is posted as a PhotoSwipeEvent with the product page's position, and the detail
 * screen moves this pager (up and down) or the product pager (left and right).
 */
public class VerticalViewPager extends ViewPager {
    public String productId;
    public int position;
    public GestureDetector gestureDetector;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
        final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                if (Math.max(Math.abs(dx), Math.abs(dy)) < slop) {
                    return false;
                }
                EventBus.getDefault().post(new PhotoSwipeEvent(position, direction(dx, dy)));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                EventBus.getDefault().post(new PhotoSwipeEvent(position, "doubleTap"));
                return true;
            }
        });
    }

    /**
     * The finger's travel names the direction by its longer axis. A finger moving up shows the
     * next image ("up"), moving down the previous one ("down"); moving left brings the next
     * product in from the right ("right"), moving right the previous one ("left").
     */
    public static String direction(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? "right" : "left";
        }
        return dy < 0 ? "up" : "down";
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to onTouchEvent, so the pages never see a drag.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Moves each page from the side to above or below, so page changes run vertically.
     */
    public static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
