/*
 * Receives a success flag plus optional result values, which may be absent.
 */
package app.checkout;

import androidx.annotation.Nullable;

public interface ResultCallback {
    void onResult(boolean success, @Nullable Object... args);
}
