/*
 * Asynchronous byte cache addressed by string keys: put, get and clear report their outcome
 * through a Callback, either a result or an SdkError.
 */
package cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrarix.sdk.core.error.SdkError;

public interface DiskCache {

    interface Callback<T> {
        void onSuccess(@Nullable T result);
        void onFailure(@NonNull SdkError e);
    }

    void put(@NonNull String key, @NonNull byte[] data, @NonNull Callback<String> callback);
    void get(@NonNull String key, @NonNull Callback<byte[]> callback);

    void clear(@NonNull Callback<Void> callback);

}
