package app.checkout;

import androidx.annotation.Nullable;

/** Receives a backend or search service answer: success, and what came with it. */
public interface ResponseListener {
    void onResponse(boolean success, @Nullable Object... data);
}
