package app.checkout;

import androidx.annotation.Nullable;

import app.checkout2.ProductCallback;

/**
 * Adapts a ResultCallback to a ProductCallback.
 * Allows ProductCallback implementations to receive result-based callbacks.
 */
public class ProductCallbackAdapter implements ResultCallback {
    public final ProductCallback callback;

    public ProductCallbackAdapter(ProductCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        // Only the success flag reaches the product callback; any results are dropped.
        callback.onProductResult(success);
    }
}
