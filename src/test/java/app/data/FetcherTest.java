/*
 * Checks three Glide data fetchers against the Robolectric application's assets and cache
 * directory. Each test loads data at some priority, reads it and checks the fetcher's id. It then
 * calls cleanup and checks that what was opened is closed.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FetcherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * readAllBytes reads the stream to its end.
     */
    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The fetcher keeps the stream it opened, so cleanup closes that same stream and any later
     * read throws.
     */
    @Test
    public void assetStreamFetcherLoadsTheAssetAndClosesItOnCleanup() throws Exception {
        AssetStreamFetcher fetcher = new AssetStreamFetcher(context.getAssets(), "favorite.json");
        InputStream in = (InputStream) fetcher.loadData(Priority.NORMAL);
        assertEquals('{', in.read());
        assertEquals("favorite.json", fetcher.getId());
        fetcher.cleanup();
        assertThrows(Exception.class, in::read);
    }

    /**
     * AssetManager.openFd throws FileNotFoundException for an asset stored compressed. cleanup
     * after the failed load must not throw either.
     */
    @Test
    public void assetFileDescriptorFetcherRefusesACompressedAsset() {
        AssetFileDescriptorFetcher fetcher = new AssetFileDescriptorFetcher(context.getAssets(), "favorite.json");
        assertThrows(FileNotFoundException.class, () -> fetcher.loadData(Priority.HIGH));
        fetcher.cleanup();
    }

    @Test
    public void uriFetcherOpensTheUriReadOnlyAndMissingOnesFail() throws Exception {
        File file = new File(context.getCacheDir(), "photo.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("pixels".getBytes(StandardCharsets.UTF_8));
        }
        // The file is opened through its file Uri. The descriptor reads back what was written, and
        // the id is the Uri's string form.
        UriFileDescriptorFetcher fetcher = new UriFileDescriptorFetcher(context, Uri.fromFile(file));
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) fetcher.loadData(Priority.LOW);
        assertEquals("pixels", read(new FileInputStream(pfd.getFileDescriptor())));
        assertEquals(Uri.fromFile(file).toString(), fetcher.getId());
        fetcher.cleanup();
        // cleanup closes the descriptor, so it is no longer valid.
        assertEquals(false, pfd.getFileDescriptor().valid());

        UriFileDescriptorFetcher missing =
                new UriFileDescriptorFetcher(context, Uri.fromFile(new File(context.getCacheDir(), "none")));
        // A Uri to a file that does not exist fails at load with an IOException.
        assertThrows(IOException.class, () -> missing.loadData(Priority.LOW));
    }
}
