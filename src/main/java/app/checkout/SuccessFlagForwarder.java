/*
 * Adapts a ProductCallback to ResultCallback by passing on only the success flag and dropping any
 * extra arguments.
 */
package app.checkout;

import androidx.annotation.Nullable;

import app.checkout2.ProductCallback;

public class SuccessFlagForwarder implements ResultCallback {
    public final ProductCallback delegate;

    public SuccessFlagForwarder(ProductCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        this.delegate.onProductResult(success);
    }
}
