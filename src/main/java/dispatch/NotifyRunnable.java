/*
 * Wraps a success flag and one of two callbacks so the result can be handed to another thread as a
 * Runnable. The constructor chosen decides which callback is stored, and run calls that one.
 */
package dispatch;

import app.checkout2.CategoryCallback;
import app.checkout2.ProductCallback;

/** Hands a result flag to a category or product callback on the thread that runs it. */
public final class NotifyRunnable implements Runnable {
    public final boolean success;
    public final CategoryCallback categoryCallback;
    public final ProductCallback productCallback;

    public NotifyRunnable(boolean success, CategoryCallback callback) {
        this.success = success;
        this.categoryCallback = callback;
        this.productCallback = null;
    }

    public NotifyRunnable(boolean success, ProductCallback callback) {
        this.success = success;
        this.categoryCallback = null;
        this.productCallback = callback;
    }

    @Override
    public void run() {
        // Picks the callback the constructor stored; the constructor sets the other field to null.
        if (categoryCallback != null) {
            categoryCallback.onCategoryResult(success);
        } else {
            productCallback.onProductResult(success);
        }
    }
}
