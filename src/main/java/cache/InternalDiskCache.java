/*
 * Stores each entry as one file in a cyrarix subfolder of the app cache directory, named by the
 * directory name given at construction. Every operation resolves its target File on the caller's
 * thread, then queues a Task on this instance's single-thread executor. Tasks therefore run one at
 * a time in submission order, and a get queued after a put sees that write. Task.run routes any
 * thrown exception to onFailure, and callbacks run on the worker thread.
 */
package cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyrarix.sdk.errors.cache.CacheException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import concurrency.NamedThreadFactory;

/**
 * Disk cache that stores files in a directory inside the app's cache folder.
 * All access methods (put, get, clear) run asynchronously on a single-thread executor.
 */
public final class InternalDiskCache implements DiskCache {

    public final Context context;
    public final String directoryName;
    /**
     * Holds the lazily created cache directory and also serves as the lock in getCacheDirectory,
     * so the path is built only once.
     */
    public final AtomicReference<File> cacheDir = new AtomicReference<>();
    /**
     * Single worker thread per instance; two instances for the same directory do not serialize
     * against each other.
     */
    public final Executor executor;

    public InternalDiskCache(Context context, String directoryName) {
        this.context = context;
        this.directoryName = directoryName;

        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("cyrarix.cache"));
    }

    @Override
    public void put(@NonNull String key, @NonNull byte[] data, @NonNull Callback<String> callback) {
        // getFile runs here on the caller's thread, so the first call may create the directory
        // before the write is queued.
        this.executor.execute(new WriteTask(getFile(key), callback, data));
    }

    @Override
    public void get(@NonNull String key, @NonNull Callback<byte[]> callback) {
        this.executor.execute(new Task<byte[]>(getFile(key), callback) {
            @Override
            public void execute() throws CacheException {
                final Callback<byte[]> callback = this.callback;
                final File file = getFile(this.file.getName());

                if (file.exists()) {
                    final byte[] data;
                    FileInputStream is = null;
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    try {
                        is = new FileInputStream(file);

                        byte[] tmp = new byte[4096];
                        int n;
                        // Reads in 4096-byte chunks until read returns -1; a 10000-byte file takes
                        // three reads (4096, 4096, 1808).
                        while (-1 != (n = is.read(tmp))) {
                            buffer.write(tmp, 0, n);
                        }

                        data = buffer.toByteArray();
                    } catch (IOException e) {
                        throw new CacheException(e);
                    } finally {
                        try {
                            buffer.close();
                            if (null != is)
                                is.close();
                        } catch (IOException e) {
                            throw new CacheException(e);
                        }
                    }
                    callback.onSuccess(data);
                } else {
                    // A missing file is reported through onFailure, never as a null result.
                    throw new CacheException("File " + file + " doesn't exist");
                }
            }
        });
    }

    @Override
    public void clear(@NonNull Callback<Void> callback) {
        // Run the task on the cache directory itself, because the whole directory is cleared
        this.executor.execute(new Task<Void>(getCacheDirectory(), callback) {
            @Override
            public void execute() throws CacheException {
                // Entries are deleted one by one; the first that cannot be deleted throws, so
                // onSuccess fires only after every listed entry was removed.
                for (String fileName : file.list()) {
                    deleteExisting(getFile(fileName));
                }
                callback.onSuccess(null);
            }
        });
    }

    public final File getCacheDirectory() {
        synchronized (this.cacheDir) {
            File cacheDir = this.cacheDir.get();
            if (cacheDir == null) {
                // Path is the app cache dir, then cyrarix, then directoryName; the mkdirs
                // result is ignored.
                cacheDir = new File(new File(context.getCacheDir(), "cyrarix"), directoryName);
                cacheDir.mkdirs();
                this.cacheDir.set(cacheDir);
            }
            return cacheDir;
        }
    }

    public final File getFile(String name) {
        return new File(getCacheDirectory(), name);
    }

    /**
     * Absent files are ignored; a delete that returns false raises CacheException.
     */
    public static void deleteExisting(File file) throws CacheException {
        if (file.exists() && !file.delete()) {
            throw new CacheException("Couldn't delete existing file " + file);
        }
    }

    /**
     * Every outcome of execute reaches the callback: CacheException passes through unchanged and
     * any other exception is wrapped in a new one.
     */
    public static abstract class Task<T> implements Runnable {

        public final File file;
        public final Callback<T> callback;

        public Task(File file, Callback<T> callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                execute();
            } catch (CacheException e) {
                callback.onFailure(e);
            } catch (Exception e) {
                callback.onFailure(new CacheException(e));
            }
        }

        /**
         * Implementations report success by calling callback.onSuccess themselves; run only
         * handles the failure path.
         */
        public abstract void execute() throws CacheException, IOException;
    }

}
