package com.belrito.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that pinches between 1x and 3x, pans while zoomed and toggles 1x and 2.5x on a double
 * tap. A double-tap listener sees the taps first and keeps the toggle from running by returning
 * true; a touch listener sees each touch after the view has handled it.
 */
public class TouchImageView extends AppCompatImageView {
    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 3f;
    public static final float DOUBLE_TAP_ZOOM = 2.5f;

    public interface OnTouchImageViewListener {
        void onMove();
    }

    public float currentZoom = MIN_ZOOM;
    public float lastX;
    public float lastY;
    public OnTouchImageViewListener touchImageViewListener;
    public GestureDetector.OnDoubleTapListener doubleTapListener;
    public OnTouchListener userTouchListener;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(currentZoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null ? doubleTapListener.onSingleTapConfirmed(e) : performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                setZoom(currentZoom == MIN_ZOOM ? DOUBLE_TAP_ZOOM : MIN_ZOOM);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /**
     * Zooms about the view's centre, kept between MIN_ZOOM and MAX_ZOOM; the pan is clamped to the
     * new size.
     */
    public void setZoom(float zoom) {
        currentZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        setScaleX(currentZoom);
        setScaleY(currentZoom);
        panBy(0, 0);
    }

    /**
     * Moves the zoomed image without showing past its edges.
     */
    public void panBy(float dx, float dy) {
        float maxX = getWidth() * (currentZoom - 1) / 2;
        float maxY = getHeight() * (currentZoom - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Raw coordinates, as the view itself moves while it pans.
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
                && currentZoom > MIN_ZOOM) {
            panBy(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        if (userTouchListener != null) {
            userTouchListener.onTouch(this, event);
        }
        return true;
    }
}
