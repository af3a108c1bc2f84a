/*
 * Moves a batch result onto the main thread. onResult posts a CounterNotifyRunnable carrying the
 * shared counter, the success flag, the expected count and the listener to the main looper, and
 * drops any reply values.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout2.ProductCallback;

import java.util.concurrent.atomic.AtomicInteger;

import tasks.CounterNotifyRunnable;

public class MainThreadCounterCallback implements ResultCallback {
    public final AtomicInteger counter;
    public final int expected;
    public final ProductCallback listener;

    public MainThreadCounterCallback(AtomicInteger counter, int expected, ProductCallback listener) {
        this.counter = counter;
        this.expected = expected;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        new Handler(Looper.getMainLooper()).post(new CounterNotifyRunnable(this.counter, success, this.expected, this.listener));
    }
}
