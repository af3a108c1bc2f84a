package app.checkout;

import androidx.annotation.Nullable;

/**
 * Forwards results to another {@link ResultCallback}: on success the data is
 * passed along, on failure only the flag.
 */
public class ResultForwarder2 implements ResultCallback {

    public final ResultCallback listener;

    public ResultForwarder2(ResultCallback listener) {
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
