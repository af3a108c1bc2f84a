/*
 * Glide target that passes the loaded bitmap to AppHelper.saveBitmap along with the stored context
 * and onSaved runnable.
 */
package app.checkout2;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrito.base.util.AppHelper;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BitmapSaveCallback extends SimpleTarget<Bitmap> {
    public final Context context;
    public final Runnable onSaved;

    public BitmapSaveCallback(Context context, Runnable onSaved) {
        this.context = context;
        this.onSaved = onSaved;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Any exception thrown while saving is caught and dropped here, so a failed save never
        // reaches Glide.
        try {
            AppHelper.saveBitmap(this.context, resource, this.onSaved);
        } catch (Exception e) {
        }
    }
}
