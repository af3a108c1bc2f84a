/*
 * Exercises the disk caches through their callback interface. The internal cache stores each key
 * as a file under the app's cache directory, in one folder per monitor name. A second put of a key
 * replaces the entry, get reads the bytes back, a missing key fails through onFailure, and clear
 * removes files but keeps the folder. The no-op cache never calls back.
 */
package cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cyrarix.sdk.core.error.SdkError;
import com.cyrarix.sdk.errors.cache.CacheException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InternalDiskCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A callback whose result or failure can be awaited. */
    static final class Result<T> extends CompletableFuture<T> implements DiskCache.Callback<T> {
        @Override
        public void onSuccess(T result) {
            complete(result);
        }

        @Override
        public void onFailure(SdkError e) {
            completeExceptionally(e);
        }

        T await() throws Exception {
            // The five-second bound turns a callback that never fires into a TimeoutException
            // instead of a hung test.
            return get(5, TimeUnit.SECONDS);
        }

        Throwable failure() throws Exception {
            try {
                await();
                return null;
            } catch (java.util.concurrent.ExecutionException e) {
                // CompletableFuture wraps the SdkError given to onFailure in an
                // ExecutionException. Unwrapping it hands the test the cache's own exception; a
                // success yields null.
                return e.getCause();
            }
        }
    }

    @Test
    public void putGetAndClearPerMonitorDirectory() throws Exception {
        DiskCache cache = new InternalDiskCacheFactory(context).createDiskCache("http");
        byte[] body = new byte[10_000];
        // Only the last of the 10,000 bytes is set, so a truncated or zero-filled read compares
        // unequal.
        body[9_999] = 7;

        Result<String> put = new Result<>();
        cache.put("req-1", body, put);
        assertEquals("req-1", put.await());
        // The expected layout is cacheDir/cyrarix/<monitor>/<key>, here cyrarix/http/req-1.
        File file = new File(new File(new File(context.getCacheDir(), "cyrarix"), "http"), "req-1");
        assertTrue(file.exists());

        Result<byte[]> get = new Result<>();
        cache.get("req-1", get);
        assertArrayEquals(body, get.await());

        Result<String> again = new Result<>();
        // A second put of the same key with one byte must replace the entry, as the following get
        // shows.
        cache.put("req-1", new byte[]{1}, again);
        again.await();
        Result<byte[]> replaced = new Result<>();
        cache.get("req-1", replaced);
        assertArrayEquals(new byte[]{1}, replaced.await());

        Result<Void> clear = new Result<>();
        cache.clear(clear);
        clear.await();
        assertFalse(file.exists());
        // Clear deletes the entries but leaves the monitor's folder in place.
        assertTrue(file.getParentFile().exists());
    }

    @Test
    public void missingEntryFailsThroughTheCallback() throws Exception {
        DiskCache cache = new InternalDiskCacheFactory(context).createDiskCache("other");
        Result<byte[]> get = new Result<>();
        cache.get("nothing", get);
        Throwable failure = get.failure();
        assertTrue(failure instanceof CacheException);
        assertTrue(failure.getMessage().endsWith("nothing doesn't exist"));
    }

    @Test
    public void noopCacheNeverAnswers() throws Exception {
        DiskCache cache = new NoopDiskCacheFactory().createDiskCache("http");
        Result<String> put = new Result<>();
        cache.put("k", new byte[]{1}, put);
        Result<byte[]> get = new Result<>();
        cache.get("k", get);
        // With no callback to wait on, a short sleep gives any background answer time to arrive
        // before both futures are checked as undone.
        Thread.sleep(50);
        assertFalse(put.isDone() || get.isDone());
    }
}
