/*
 * StatusCallback that moves the outcome onto the main thread by posting a NotifyRunnable built
 * from this object and the success flag. The results array is not passed on.
 */
package app.checkout2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout.StatusCallback;

import task.NotifyRunnable;

public class MainThreadResultCallback implements StatusCallback {
    public final CheckoutWebViewClient target;

    public MainThreadResultCallback(CheckoutWebViewClient checkoutWebViewClient) {
        this.target = checkoutWebViewClient;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        new Handler(Looper.getMainLooper()).post(new NotifyRunnable(this, success));
    }
}
