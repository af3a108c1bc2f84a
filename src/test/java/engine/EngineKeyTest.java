/*
 * Tests the image engine's cache keys and its resource recycler. EngineKey equality, hash code,
 * text and disk-cache digest must follow the model, size and transformation id. OriginalKey keeps
 * only the id and signature. ResourceRecycler must defer a recycle requested during another
 * recycle to the main looper.
 */
package engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.signature.StringSignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineKeyTest {
    /**
     * A stub that returns its input unchanged. Only its id matters, because keys compare
     * transformations by getId.
     */
    private static Transformation<Object> transformation(String id) {
        return new Transformation<Object>() {
            @Override
            public com.bumptech.glide.load.engine.Resource<Object> transform(
                    com.bumptech.glide.load.engine.Resource<Object> resource, int w, int h) {
                return resource;
            }

            @Override
            public String getId() {
                return id;
            }
        };
    }

    private static EngineKey key(String model, int width, Transformation<Object> t) {
        // Fixes the signature at "v1" and the height at 200 and leaves the other components null,
        // so only the model, width and transformation vary.
        return new EngineKey(model, new StringSignature("v1"), width, 200, null, null, t, null, null, null);
    }

    /**
     * Feeds the key's disk-cache bytes into SHA-256, so two keys can be compared by their digest.
     */
    private static byte[] digest(Key key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(md);
        return md.digest();
    }

    @Test
    public void keysCompareByModelSizeAndComponentIds() throws Exception {
        EngineKey a = key("url", 100, transformation("crop"));
        EngineKey b = key("url", 100, transformation("crop"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertArrayEquals(digest(a), digest(b));
        // Null components print as '' and the transformation prints as its id.
        assertEquals("EngineKey{url+StringSignature{signature='v1'}+[100x200]+''+''+'crop'+''+''+''}", a.toString());

        assertNotEquals(a, key("url", 101, transformation("crop")));
        assertNotEquals(a, key("url", 100, transformation("fit")));
        // A null transformation differs from one whose id is "crop".
        assertNotEquals(a, key("url", 100, null));
        assertFalse(MessageDigest.isEqual(digest(a), digest(key("url", 100, transformation("fit")))));

        // The original key holds only id and signature.
        assertEquals(a.getOriginalKey(), key("url", 300, null).getOriginalKey());
        assertEquals(new OriginalKey("url", new StringSignature("v1")), a.getOriginalKey());
        // A different signature, v2, gives a different original key.
        assertNotEquals(new OriginalKey("url", new StringSignature("v2")), a.getOriginalKey());
    }

    @Test
    public void identifierKeyDigestPutsTheIdentifierFirst() throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The expected digest is the identifier's UTF-8 bytes, followed by whatever the signature
        // feeds in itself.
        md.update("id".getBytes("UTF-8"));
        new StringSignature("sig").updateDiskCacheKey(md);
        assertArrayEquals(md.digest(), digest(new OriginalKey("id", new StringSignature("sig"))));
    }

    @Test
    public void recyclerDefersANestedRecycleUntilTheOuterOneEnds() {
        ResourceRecycler recycler = new ResourceRecycler();
        List<String> order = new ArrayList<>();
        Resource<String> inner = new TestResource("inner", order, null);
        // Recycling outer asks the recycler to recycle inner while outer is still in progress.
        Resource<String> outer = new TestResource("outer", order, () -> recycler.recycle(inner));

        recycler.recycle(outer);
        // Inner has not run when the outer recycle returns, and the recycling flag is already
        // cleared.
        assertEquals(List.of("outer start", "outer end"), order);
        assertFalse(recycler.isRecycling);

        // Idling the main looper runs the deferred inner recycle after outer has ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("outer start", "outer end", "inner start", "inner end"), order);
        assertTrue(recycler.handler.getLooper() == Looper.getMainLooper());
    }

    /**
     * Writes "start" and "end" into the shared order list around the optional during action, so
     * nesting shows up in the list.
     */
    private static final class TestResource implements Resource<String> {
        final String name;
        final List<String> order;
        final Runnable during;

        TestResource(String name, List<String> order, Runnable during) {
            this.name = name;
            this.order = order;
            this.during = during;
        }

        @Override
        public String get() {
            return name;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public void recycle() {
            order.add(name + " start");
            if (during != null) during.run();
            order.add(name + " end");
        }
    }
}
