/*
 * Adapts a varargs ResultCallback to a StatusCallback, passing on only the success flag and, on
 * success, a single value.
 */
package app.checkout;

import androidx.annotation.Nullable;

// Passes the first result value on to the status callback
public class CallbackForwarder implements ResultCallback {

    public final StatusCallback callback;

    public CallbackForwarder(final StatusCallback statusCallback) {
        this.callback = statusCallback;
    }

    @Override
    public void onResult(final boolean success, @Nullable @org.jetbrains.annotations.Nullable final Object... args) {
        if (success) {
            // On success, args must hold at least one element. Any elements after the first are
            // dropped.
            callback.onResult(true, args[0]);
            return;
        }
        callback.onResult(false);
    }
}
