package engine;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Cache key built from the model, signature, target size and the ids of the processing steps.
 * Components are compared by getId, not by object identity.
 */
public class EngineKey implements Key {
    public final String model;
    public final Key signature;
    public final int width;
    public final int height;
    public final ResourceDecoder decoder;
    public final ResourceDecoder encoder;
    public final Transformation transformation;
    public final ResourceEncoder options;
    public final ResourceTranscoder transcoder;
    public final Encoder extras;

    /**
     * These three are filled on first call and never reset afterwards.
     */
    public Key wrappedKey;
    public String toStringCache;
    public int hashCodeCache;

    public EngineKey(String model, Key signature, int width, int height,
              ResourceDecoder decoder, ResourceDecoder encoder,
              Transformation transformation,
              ResourceEncoder options,
              ResourceTranscoder transcoder,
              Encoder extras) {
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.decoder = decoder;
        this.encoder = encoder;
        this.transformation = transformation;
        this.options = options;
        this.transcoder = transcoder;
        this.extras = extras;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // Eight bytes, width then height as big-endian ints: 100x200 gives 00 00 00 64 00 00 00
        // C8.
        byte[] size = ByteBuffer.allocate(8).putInt(width).putInt(height).array();
        // Order matters: signature, model, size, then ids. Reordering changes every digest.
        signature.updateDiskCacheKey(messageDigest);

        messageDigest.update(model.getBytes("UTF-8"));
        messageDigest.update(size);
        // A missing component feeds an empty id.
        messageDigest.update(((decoder != null) ? decoder.getId() : "").getBytes("UTF-8"));
        messageDigest.update(((encoder != null) ? encoder.getId() : "").getBytes("UTF-8"));
        messageDigest.update(((transformation != null) ? transformation.getId() : "").getBytes("UTF-8"));
        messageDigest.update(((options != null) ? options.getId() : "").getBytes("UTF-8"));
        messageDigest.update(((extras != null) ? extras.getId() : "").getBytes("UTF-8"));
    }

    public Key getWrappedKey() {
        if (wrappedKey == null) {
            // Built on first call and reused; it holds only model and signature, so size and
            // processing steps do not affect it.
            wrappedKey = new IdentifierKey(model, signature);
        }
        return wrappedKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EngineKey that = (EngineKey) o;

        if (!model.equals(that.model)) return false;
        if (!signature.equals(that.signature)) return false;
        if (height != that.height) return false;
        if (width != that.width) return false;
        // XOR rejects when exactly one side is null; the next line compares ids only when both are
        // present.
        if (transformation == null ^ that.transformation == null) return false;
        if (transformation != null && !transformation.getId().equals(that.transformation.getId()))
            return false;
        if (encoder == null ^ that.encoder == null) return false;
        if (encoder != null && !encoder.getId().equals(that.encoder.getId())) return false;
        if (decoder == null ^ that.decoder == null) return false;
        if (decoder != null && !decoder.getId().equals(that.decoder.getId())) return false;
        if (options == null ^ that.options == null) return false;
        if (options != null && !options.getId().equals(that.options.getId())) return false;
        if (transcoder == null ^ that.transcoder == null) return false;
        if (transcoder != null && !transcoder.getId().equals(that.transcoder.getId())) return false;
        if (extras == null ^ that.extras == null) return false;
        if (extras != null && !extras.getId().equals(that.extras.getId())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a key whose hash really is 0 is recomputed on every
        // call.
        if (hashCodeCache == 0) {
            hashCodeCache = model.hashCode();
            hashCodeCache = 31 * hashCodeCache + signature.hashCode();
            hashCodeCache= 31 * hashCodeCache + width;
            hashCodeCache = 31 * hashCodeCache + height;
            hashCodeCache = 31 * hashCodeCache + ((decoder == null) ? 0 : decoder.getId().hashCode());
            hashCodeCache = 31 * hashCodeCache + ((encoder == null) ? 0 : encoder.getId().hashCode());
            hashCodeCache = 31 * hashCodeCache + ((transformation == null) ? 0 : transformation.getId().hashCode());
            hashCodeCache = 31 * hashCodeCache + ((options == null) ? 0 : options.getId().hashCode());
            hashCodeCache = 31 * hashCodeCache + ((transcoder == null) ? 0 : transcoder.getId().hashCode());
            hashCodeCache = 31 * hashCodeCache + ((extras == null) ? 0 : extras.getId().hashCode());
        }
        return hashCodeCache;
    }

    @Override
    public String toString() {
        // Cached like the hash; ids appear quoted, with empty quotes for missing components.
        if (toStringCache == null) {
            toStringCache = "EngineKey{" + model +
                    '+' + signature +
                    "+[" + width + 'x' + height + ']' +
                    '+' + '\'' + ((decoder != null) ? decoder.getId() : "") + '\'' +
                    '+' + '\'' + ((encoder != null) ? encoder.getId() : "") + '\'' +
                    '+' + '\'' + ((transformation != null) ? transformation.getId() : "") + '\'' +
                    '+' + '\'' + ((options != null) ? options.getId() : "") + '\'' +
                    '+' + '\'' + ((transcoder != null) ? transcoder.getId() : "") + '\'' +
                    '+' + '\'' + ((extras != null) ? extras.getId() : "") + '\'' +
                    '}';
        }
        return toStringCache;
    }
}
