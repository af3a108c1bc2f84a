/*
 * Shows one photo full screen. A "chooseVariant" request is handed to CommonShowPhotoActivity
 * along with its product id and position. Otherwise the screen sets the scale mode from the theme
 * settings, plays a zoom animation from 1.0 to 1.25 through PhotoZoomListener, attaches touch and
 * double-tap handlers, and loads photoUrl as a bitmap with Glide, falling back to no_product_icon.
 * Transition animations are turned off both on opening and on closing.
 */
package com.belrito.theme2.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ui.PhotoZoomListener;
import com.belrito.base.activity.CommonShowPhotoActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.util.AppHelper;
import com.belrito.base.view.TouchImageView;

import app.checkout2.DbHelper;

import io.realm.Realm;

import com.belrito.R;

import listeners.PhotoTouchListener;

import touch.DefaultTouchImageListener;


import handlers.CartOrCloseClickListener;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class Theme2ShowPhotoActivity extends BelritoBaseActivity {

    public TouchImageView photoView;
    public String photoUrl;
    public static final int NO_ANIMATION = 0;
    /**
     * True only when the theme's scale mode is exactly "FILL"; any other value, null included,
     * gives false.
     */
    public boolean fillMode;
    {
        // Instance initializers run during construction, before onCreate, so the scale mode is
        // known by the time the view is set up.
        Realm realm = Realm.getDefaultInstance();
        fillMode = "FILL".equals(DbHelper.getThemeSettings(realm).getImageScaleMode());
        realm.close();
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // The close happens without an exit animation.
            overridePendingTransition(NO_ANIMATION, NO_ANIMATION);
        } catch (Exception e) {

        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String from = getIntent().getStringExtra("from");
        if (from != null && from.equals("chooseVariant")) {
            Intent intent = new Intent(this, CommonShowPhotoActivity.class);
            intent.putExtra("from", "chooseVariant");
            intent.putExtra("productId", getIntent().getStringExtra("productId"));
            intent.putExtra("position", getIntent().getIntExtra("position", 0));
            startActivity(intent);
            finish();
        }
        // Called before super.onCreate, so the screen opens with no entry animation.
        overridePendingTransition(NO_ANIMATION, NO_ANIMATION);
        super.onCreate(savedInstanceState);

        AppHelper.setStatusBarColor(this, getResources().getString(R.color.base_white));
        setContentView(R.layout.activity_theme2_show_photo);
        photoView = (TouchImageView) findViewById(R.id.imageView);

        // CENTER_CROP fills the view and crops the overflow, while FIT_CENTER shows the whole
        // image and may leave borders.
        if (fillMode) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Each animated value from 1.0 to 1.25 goes to PhotoZoomListener. No duration is set, so
        // the animator uses its default.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.25f);
        valueAnimator.addUpdateListener(new PhotoZoomListener(this));
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();

        photoView.setOnTouchImageViewListener(DefaultTouchImageListener.INSTANCE);
        photoView.setOnTouchListener(new PhotoTouchListener(this));
        photoView.setOnDoubleTapListener(new PhotoTapListener(this));
        ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new CartOrCloseClickListener(this));

        //Load the bitmap from the photo url and show it in the image view
        photoUrl = getIntent().getStringExtra("photoUrl");
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(this).load(photoUrl).asBitmap();
        // SOURCE caches the original downloaded data. dontAnimate shows the bitmap with no fade.
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.dontAnimate();
        request.error(getResources().getDrawable(R.drawable.no_product_icon));
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                photoView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception errorDrawable, @Nullable Drawable placeholderDrawable) {
                // On failure, the placeholder icon is loaded straight into the view in place of
                // the bitmap.
                Glide.with(Theme2ShowPhotoActivity.this).load(R.drawable.no_product_icon).into(photoView);
            }
        });
    }

    /** The photo's double taps: a double tap closes the photo 500 ms later if it is not zoomed. */
    public static final class PhotoTapListener implements GestureDetector.OnDoubleTapListener {
        /**
         * The owning activity, used to reach its handler when a double-tap event arrives.
         */
        public final Theme2ShowPhotoActivity outer;

        public PhotoTapListener(Theme2ShowPhotoActivity outer) {
            this.outer = outer;
        }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Runs PostedTask 500 ms after a double-tap event. Errors are ignored, and returning
                // false leaves the event unconsumed.
                try {
                    outer.getHandler().postDelayed(new androidx.constraintlayout.helper.widget.PostedTask(this), 500);
                } catch (Exception err){
                }
                return false;
            }
            }
}
