/*
 * Forwards a result to a ProductCallback on the main thread. onResult posts a NotifyRunnable with
 * the success flag to the main looper and drops any reply values.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout2.ProductCallback;

import dispatch.NotifyRunnable;

public class MainThreadNotifier implements ResultCallback {
    public final ProductCallback listener;

    public MainThreadNotifier(ProductCallback productCallback) {
        this.listener = productCallback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        new Handler(Looper.getMainLooper()).post(new NotifyRunnable(success, this.listener));
    }
}
