package app.checkout;

import androidx.annotation.Nullable;

/**
 * Forwards results to another {@link ResultCallback}: on success the data is
 * passed along, on failure only the flag.
 */
public class SuccessDataForwarder implements ResultCallback {

    public final ResultCallback listener;

    public SuccessDataForwarder(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, @Nullable Object... data) {
        if (isSuccess) {
            listener.onResult(true, data);
        } else {
            // Failure drops the data; the listener gets an empty varargs array, not null.
            listener.onResult(false);
        }
    }
}
