package app.checkout2;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrito.base.util.AppHelper;

import request.LoadOptions;

import target.BitmapLoadCallback;

public class BitmapSaveCallback extends BitmapLoadCallback {
    public final Context context;
    public final Runnable onSaved;

    public BitmapSaveCallback(Context context, Runnable onSaved) {
        this.context = context;
        this.onSaved = onSaved;
    }

    @Override
    public void onResourceReady(Object resource, LoadOptions loadOptions) {
        Bitmap bitmap = (Bitmap) resource;
        try {
            AppHelper.saveBitmap(this.context, bitmap, this.onSaved);
        } catch (Exception e) {
        }
    }
}
