/*
 * DiskCache that stores nothing and never invokes any callback, so a caller waiting for success or
 * failure gets neither.
 */
package cache;

import androidx.annotation.NonNull;

public class NoopDiskCache implements DiskCache {

    @Override
    public void put(@NonNull String key, @NonNull byte[] data, @NonNull Callback<String> callback) {
        // Noop
    }

    @Override
    public void get(@NonNull String key, @NonNull Callback<byte[]> callback) {
        // Noop
    }

    @Override
    public void clear(@NonNull Callback<Void> callback) {
        // Noop
    }
}
