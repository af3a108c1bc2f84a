/*
 * Returns a new NoopDiskCache for every directory name, ignoring the name.
 */
package cache;

import androidx.annotation.NonNull;

public class NoopDiskCacheFactory implements DiskCacheFactory {

    @NonNull
    @Override
    public DiskCache createDiskCache(@NonNull String directoryName) {
        return new NoopDiskCache();
    }

}
