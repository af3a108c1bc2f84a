/*
 * Checks the modes of MediaMultiDecoder, each picked by which constructor runs: an encoder pair
 * tried in order on an ImageVideoWrapper, an encoder pair chosen by what a GifBitmapWrapper holds,
 * a list of entries split into first and second values, and a reflective method lookup by name,
 * parameter types and return type. Recorder serves as the fallback encoder and logs every object
 * given to it, so a test can tell which encoder handled the data. TestResource wraps a plain value
 * as a Glide Resource.
 */
package media.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import entry.DecoderEntry;

@RunWith(RobolectricTestRunner.class)
public class MediaMultiDecoderTest {

    /** Records what reaches it and answers with its id. */
    @SuppressWarnings("rawtypes")
    static final class Recorder implements ResourceEncoder {
        final String id;
        /**
         * Keeps each object given to encode, in call order.
         */
        final List<Object> seen = new ArrayList<>();

        Recorder(String id) {
            this.id = id;
        }

        @Override
        public boolean encode(Object data, OutputStream os) {
            seen.add(data);
            // Always reports success, so whether the fallback ran is read from seen and not from
            // the return value.
            return true;
        }

        @Override
        public String getId() {
            return id;
        }
    }

    @Test
    public void streamModePrefersTheStreamAndFallsBackToTheDescriptor() throws Exception {
        Recorder fd = new Recorder("fd");
        // The casts choose which two-argument constructor runs, and so which mode is used.
        MediaMultiDecoder decoder = new MediaMultiDecoder((Encoder) new StreamEncoder(), (Encoder) fd);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(decoder.encode(new ImageVideoWrapper(new ByteArrayInputStream(new byte[]{1, 2, 3}), null), out));
        // StreamEncoder copies the three stream bytes as they are, and the descriptor encoder is
        // not touched.
        assertEquals(3, out.size());
        assertTrue(fd.seen.isEmpty());

        // With no stream in the wrapper, the data goes to the descriptor encoder instead.
        decoder.encode(new ImageVideoWrapper(null, null), out);
        assertEquals(1, fd.seen.size());
        assertEquals("fd", decoder.getId().substring(decoder.getId().length() - 2));
    }

    @Test
    public void gifBitmapModeEncodesTheBitmapWhenThereIsOneElseTheGif() {
        Recorder gif = new Recorder("gif");
        MediaMultiDecoder decoder = new MediaMultiDecoder((ResourceEncoder) new BitmapEncoder(), (ResourceEncoder) gif);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Resource<Bitmap> bitmapResource = BitmapResource.obtain(bitmap, new BitmapPoolAdapter());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Resource<GifBitmapWrapper> withBitmap = new TestResource<>(new GifBitmapWrapper(bitmapResource, null));
        assertTrue(decoder.encode(withBitmap, out));
        // The real BitmapEncoder writes compressed image bytes, so only a nonzero size is checked.
        assertTrue(out.size() > 0);
        assertTrue(gif.seen.isEmpty());

        // A wrapper with no bitmap resource goes to the gif encoder; the gif resource here holds a
        // null drawable, which Recorder only records.
        decoder.encode(new TestResource<>(new GifBitmapWrapper(null, new TestResource<GifDrawable>(null))), out);
        assertEquals(1, gif.seen.size());
        // The id is the bitmap encoder's id followed directly by the gif encoder's id, with no
        // separator.
        assertEquals(new BitmapEncoder().getId() + "gif", decoder.getId());
    }

    @Test
    public void listModeBuildsOnePrimaryAndOneSecondaryPerEntry() {
        List<DecoderEntry> entries = new ArrayList<>();
        entries.add(new DecoderEntry(() -> "a1", () -> "b1"));
        entries.add(new DecoderEntry(() -> "a2", () -> "b2"));
        MediaMultiDecoder decoder = new MediaMultiDecoder(entries);
        // Entry order is kept: first holds the value of each entry's first supplier, and second
        // holds the value of its second supplier.
        assertEquals(List.of("a1", "a2"), decoder.first);
        assertEquals(List.of("b1", "b2"), decoder.second);
    }

    @Test
    public void methodModeFindsPublicMethodsOfTheReturnTypeAndUnwrapsErrors() throws Exception {
        MediaMultiDecoder trim = new MediaMultiDecoder(String.class, "trim", new Class[0]);
        assertEquals("x", trim.invoke(" x "));
        assertEquals("x", trim.invokeOrNull(" x "));
        // invokeOrNull turns a receiver of the wrong type into null, while invoke fails with an
        // AssertionError.
        assertNull(trim.invokeOrNull(new Object()));
        assertThrows(AssertionError.class, () -> trim.invoke(new Object()));

        // hashCode returns int, which String can't take.
        assertNull(new MediaMultiDecoder(String.class, "hashCode", new Class[0]).findPublicMethod(String.class));
        MediaMultiDecoder charAt = new MediaMultiDecoder(null, "charAt", new Class[]{int.class});
        // With null as the expected type, charAt(int) is still found; the exception thrown inside
        // charAt reaches the caller as itself, not wrapped in InvocationTargetException.
        assertThrows(StringIndexOutOfBoundsException.class, () -> charAt.invoke("ab", 5));
        // Built from a bitmap pool and null, the decoder reports a fixed id string.
        assertEquals("FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap",
                new MediaMultiDecoder(new BitmapPoolAdapter(), null).getId());
    }

    static final class TestResource<T> implements Resource<T> {
        final T value;

        TestResource(T value) {
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }

        /**
         * A fixed size and a no-op recycle are enough for these tests.
         */
        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public void recycle() {
        }
    }
}
