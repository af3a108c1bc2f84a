/*
 * Builds a new InternalDiskCache, with its own worker thread, for each directory name, all sharing
 * the one Context given here.
 */
package cache;

import android.content.Context;

import androidx.annotation.NonNull;

public final class InternalDiskCacheFactory implements DiskCacheFactory {

    public final Context context;

    public InternalDiskCacheFactory(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DiskCache createDiskCache(@NonNull String directoryName) {
        return new InternalDiskCache(context, directoryName);
    }

}
