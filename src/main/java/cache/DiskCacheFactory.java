/*
 * Creates a DiskCache bound to a given directory name.
 */
package cache;

import androidx.annotation.NonNull;

public interface DiskCacheFactory {

    @NonNull
    DiskCache createDiskCache(@NonNull String directoryName);

}
