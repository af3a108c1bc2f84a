package tasks;

import java.util.concurrent.atomic.AtomicInteger;

import app.checkout2.ProductCallback;

/**
 * Counts one request of a batch as done. The callback hears true once all total requests are;
 * a failed request still counts, so the batch always ends.
 */
public final class CounterNotifyRunnable implements Runnable {
    public final AtomicInteger counter;
    public final boolean success;
    public final int total;
    public final ProductCallback callback;

    public CounterNotifyRunnable(AtomicInteger counter, boolean success, int total, ProductCallback callback) {
        this.counter = counter;
        this.success = success;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (counter.incrementAndGet() == total) {
            callback.onProductResult(true);
        }
    }
}
