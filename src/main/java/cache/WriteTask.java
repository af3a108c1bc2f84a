/*
 * Writes one byte array to a cache file on the cache worker thread, replacing any file already
 * there.
 */
package cache;

import com.cyrarix.sdk.errors.cache.CacheException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Task to write a file
 */
public class WriteTask extends InternalDiskCache.Task<String> {

    public final byte[] data;

    public WriteTask(File file, DiskCache.Callback callback, byte[] data) {
        super(file, callback);
        this.data = data;
    }

    @Override
    public void execute() throws CacheException, IOException {
        // Any previous file is removed first, so createNewFile is expected to succeed rather than
        // report that the file already exists.
        InternalDiskCache.deleteExisting(this.file);
        if (this.file.createNewFile()) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(this.file);
                os.write(this.data);
                // The name passed back is the file name, which put derives from the key.
                callback.onSuccess(this.file.getName());
            } finally {
                if (null != os) {
                    os.close();
                }
            }
        } else {
            throw new CacheException("Couldn't create a file " + this.file);
        }
    }
}
