package com.google.android.exoplayer2.ui;

import android.animation.ValueAnimator;

import com.belrito.theme2.activity.Theme2ShowPhotoActivity;

/** The photo screen's opening zoom: each animation step zooms the photo to the animated value. */
public final class PhotoZoomListener implements ValueAnimator.AnimatorUpdateListener {
    public final Theme2ShowPhotoActivity activity;

    public PhotoZoomListener(Theme2ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.photoView.setZoom((Float) animation.getAnimatedValue());
    }
}
