package media.decode;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

import entry.DecoderEntry;

// Plays one of several roles; the "kind" field tells which constructor set it up.
public class MediaMultiDecoder implements Encoder, ResourceDecoder, ResourceEncoder {

    /**
     * The meaning depends on kind: first and second hold the two encoders, the frame decoder and
     * bitmap pool, or the return type and method name. third holds the decoder list, a cached id,
     * a DecodeFormat or the parameter types.
     */
    public final Object first;
    public final Object second;
    public int kind;
    public Object third;


    /**
     * Kind 0 builds one primary and one secondary per entry, in list order, so index i of first and
     * second comes from the same entry. An empty list gives two empty lists.
     */
    public MediaMultiDecoder(List<DecoderEntry> decoders) {
        this.kind = 0;
        this.third = decoders;
        first = new ArrayList<>(decoders.size());
        second = new ArrayList<>(decoders.size());
        for (int i = 0; i < decoders.size(); i++) {
            ((List)first).add(decoders.get(i).primary.create());
            ((List)second).add(decoders.get(i).secondary.create());
        }
    }

    /**
     * The source must be a ParcelFileDescriptor and is closed here once the frame is read or
     * reading fails; width and height are not used. second must be a BitmapPool, which only the kind 2 constructors set.
     */
    @Override
    public Resource decode(Object source,
                                           int width,
                                           int height) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) source;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            retriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
            bitmap = retriever.getFrameAtTime();
        } finally {
            // The retriever is released before the descriptor it reads from is closed, also when
            // reading fails.
            retriever.release();
            parcelFileDescriptor.close();
        }
        return BitmapResource.obtain(bitmap, (BitmapPool) second);
    }

    @Override
    public boolean encode(Object object, OutputStream os) {
        // Kind 1 prefers the stream and falls back to the file descriptor only when the stream is
        // null. Every other kind treats the object as a Resource<GifBitmapWrapper>.
        switch (kind) {
            case 1: {
                ImageVideoWrapper wrapper = (ImageVideoWrapper)object;
                InputStream is = wrapper.getStream();
                if (is != null) {
                    return ((Encoder)first).encode(is, os);
                } else {
                    return ((Encoder)second).encode(wrapper.getFileDescriptor(), os);
                }
            }
            default:
                Resource<GifBitmapWrapper> resource = (Resource<GifBitmapWrapper>)object;
                return encodeWrapper(resource, os);
        }
    }

    @Override
    public String getId() {
        // The id is built once and cached in third, so encoder ids "A" and "B" give "AB". Kind 2
        // returns a fixed id because third holds its DecodeFormat there.
        switch (kind) {
            case 1:
                if (third == null) {
                    third = ((Encoder)this.first).getId() + ((Encoder)this.second).getId();
                }
                return (String)third;
            case 2:
                return "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
            default:
                if (third == null) {
                    third = ((ResourceEncoder)this.first).getId() + ((ResourceEncoder)this.second).getId();
                }
                return (String)third;
        }
    }
    public boolean encodeWrapper(Resource<GifBitmapWrapper> resource, OutputStream target) {
        GifBitmapWrapper drawable = resource.get();
        Resource<Bitmap> bitmapResource = drawable.getBitmapResource();
        // A bitmap resource takes priority; the GIF encoder is used only when it is null.
        if (bitmapResource != null) {
            return ((ResourceEncoder)first).encode(bitmapResource, target);
        } else {
            return ((ResourceEncoder)second).encode(drawable.getGifResource(), target);
        }
    }
    public MediaMultiDecoder(Encoder streamEncoder, Encoder fileDescriptorEncoder) {
        this.kind = 1;
        this.first = streamEncoder;
        this.second = fileDescriptorEncoder;
    }

    public MediaMultiDecoder(ResourceEncoder wrapped, ResourceEncoder gifEncoder) {
        this.kind = 3;
        this.first = wrapped;
        this.second = gifEncoder;
    }

    public MediaMultiDecoder(BitmapPool bitmapPool, DecodeFormat decoder) {
        this(new VideoBitmapDecoder(), bitmapPool, decoder);
    }

    public MediaMultiDecoder(VideoBitmapDecoder downsampler, BitmapPool bitmapPool, DecodeFormat byteBufferGifDecoder) {
        this.kind = 2;
        this.first = downsampler;
        this.second = bitmapPool;
        this.third = byteBufferGifDecoder;
    }

    public MediaMultiDecoder(Class returnType, String name, Class[] parameterTypes) {
        this.kind = 4;
        this.first = returnType;
        this.second = name;
        this.third = parameterTypes;
    }

    /**
     * Kind 4 lookup. Returns null when the name is null, the method is missing or not public, or
     * its return type does not fit first. With first String, a method returning Object is
     * rejected; with first Object, any return type passes.
     */
    public Method findPublicMethod(Class<?> clazz) {
        Method result = null;
        if (this.second != null) {
            try {
                result = clazz.getMethod((String)this.second,(Class[])this.third);
                if ((result.getModifiers() & Modifier.PUBLIC) == 0) {
                    result = null;
                }
            } catch (NoSuchMethodException ignore) {
                result = null;
            }
            if (result != null) {
                if (first != null && !((Class<?>)first).isAssignableFrom(result.getReturnType())) {
                    return null;
                }
            }
        }
        return result;
    }
    /**
     * Throws AssertionError when no matching method exists. Exceptions from the called method stay
     * wrapped in InvocationTargetException.
     */
    public Object invokeStrict(Object object, Object... params) throws InvocationTargetException {
        Method method = findPublicMethod(object.getClass());
        if (method == null) {
            throw new AssertionError(
                    new StringBuilder().append("Method ").append(this.second).append(" not supported for object ").append(object).toString());
        }
        try {
            return method.invoke(object, params);
        } catch (IllegalAccessException e) {
            AssertionError e2 = new AssertionError("Unexpectedly could not call: " + method);
            e2.initCause(e);
            throw e2;
        }
    }

    /**
     * Returns null when no matching method exists or it cannot be accessed. Runtime exceptions
     * from the called method are rethrown as they are; checked ones become the cause of an
     * AssertionError.
     */
    public Object invokeOrNull(Object object, Object... params) {
        Object result = null;
        try {
            Method method = findPublicMethod(object.getClass());
            if (method != null) {
                try {
                    result = method.invoke(object, params);
                } catch (IllegalAccessException e) {
                }
            }
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            AssertionError e2 = new AssertionError("Unexpected exception");
            e2.initCause(t);
            throw e2;
        }
        return result;
    }

    /**
     * Like invokeStrict, but unwraps exceptions from the called method the same way invokeOrNull
     * does.
     */
    public Object invoke(Object object, Object... params) {
        try {
            return invokeStrict(object, params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            AssertionError e2 = new AssertionError("Unexpected exception");
            e2.initCause(t);
            throw e2;
        }
    }
}
