package app.checkout;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout2.CategoryCallback;

import dispatch.NotifyRunnable;

/**
 * Adapts a boolean-only callback {@link CategoryCallback} to the full
 * {@link ResultCallback}
 * interface by ignoring any arguments and posting only success/failure
 * on the main thread.
 */
public class BooleanResultAdapter implements ResultCallback {

    public final CategoryCallback listener;

    public BooleanResultAdapter(CategoryCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, @Nullable Object... data) {
        new Handler(Looper.getMainLooper())
                .post(new NotifyRunnable(isSuccess, listener));
    }
}
