/*
 * Identifies one loaded resource by its model id, signature, target size and the decoders,
 * transformation, encoders and transcoder used to produce it. equals and hashCode compare
 * components by getId, so distinct instances with equal ids count as the same key.
 * updateDiskCacheKey feeds the same facts into a MessageDigest for on-disk lookup. getOriginalKey
 * derives a coarser key of only id and signature, and hashCode and toString are computed once and
 * cached in fields.
 */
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
 * Cache key built from the model id, signature, target size and the ids of the processing steps.
 * Components are compared by getId, not by object identity.
 */
public class EngineKey implements Key {
    public final String id;
    public final Key signature;
    public final int width;
    public final int height;
    public final ResourceDecoder cacheDecoder;
    public final ResourceDecoder decoder;
    public final Transformation transformation;
    public final ResourceEncoder encoder;
    public final ResourceTranscoder transcoder;
    public final Encoder sourceEncoder;

    /**
     * Cached by getOriginalKey; null until first requested.
     */
    public Key originalKey;
    public String stringKey;
    /**
     * 0 means not yet computed; a key whose hash really is 0 recomputes it on every call.
     */
    public int hashCode;

    public EngineKey(String id, Key signature, int width, int height,
              ResourceDecoder cacheDecoder, ResourceDecoder decoder,
              Transformation transformation,
              ResourceEncoder encoder,
              ResourceTranscoder transcoder,
              Encoder sourceEncoder) {
        this.id = id;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.cacheDecoder = cacheDecoder;
        this.decoder = decoder;
        this.transformation = transformation;
        this.encoder = encoder;
        this.transcoder = transcoder;
        this.sourceEncoder = sourceEncoder;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // Width then height as big-endian ints: width 100, height 50 gives 00 00 00 64 00 00 00
        // 32.
        byte[] size = ByteBuffer.allocate(8).putInt(width).putInt(height).array();
        // Order matters: signature, id, size, then the component ids. Reordering changes every digest.
        signature.updateDiskCacheKey(messageDigest);

        // getBytes with a charset name declares UnsupportedEncodingException, hence the throws
        // clause on this method.
        messageDigest.update(id.getBytes("UTF-8"));
        messageDigest.update(size);
        messageDigest.update(((cacheDecoder != null) ? cacheDecoder.getId() : "").getBytes("UTF-8"));
        messageDigest.update(((decoder != null) ? decoder.getId() : "").getBytes("UTF-8"));
        messageDigest.update(((transformation != null) ? transformation.getId() : "").getBytes("UTF-8"));
        messageDigest.update(((encoder != null) ? encoder.getId() : "").getBytes("UTF-8"));
        // The transcoder is not fed into the digest, so keys that differ only in transcoder are
        // unequal in memory but produce the same disk digest.
        messageDigest.update(((sourceEncoder != null) ? sourceEncoder.getId() : "").getBytes("UTF-8"));
    }

    public Key getOriginalKey() {
        if (originalKey == null) {
            // Built on first call and reused; it holds only id and signature, so size and
            // processing steps do not affect it.
            originalKey = new OriginalKey(id, signature);
        }
        return originalKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance is never equal to an EngineKey.
        if (o == null || getClass() != o.getClass()) return false;

        EngineKey that = (EngineKey) o;

        // Cheap field checks come first; component ids are compared only when those all match.
        if (!id.equals(that.id)) return false;
        if (!signature.equals(that.signature)) return false;
        if (height != that.height) return false;
        if (width != that.width) return false;
        // XOR returns false when exactly one side is null; after that, the null check on this side
        // covers both.
        if (transformation == null ^ that.transformation == null) return false;
        if (transformation != null && !transformation.getId().equals(that.transformation.getId()))
            return false;
        if (decoder == null ^ that.decoder == null) return false;
        if (decoder != null && !decoder.getId().equals(that.decoder.getId())) return false;
        if (cacheDecoder == null ^ that.cacheDecoder == null) return false;
        if (cacheDecoder != null && !cacheDecoder.getId().equals(that.cacheDecoder.getId())) return false;
        if (encoder == null ^ that.encoder == null) return false;
        if (encoder != null && !encoder.getId().equals(that.encoder.getId())) return false;
        if (transcoder == null ^ that.transcoder == null) return false;
        if (transcoder != null && !transcoder.getId().equals(that.transcoder.getId())) return false;
        if (sourceEncoder == null ^ that.sourceEncoder == null) return false;
        if (sourceEncoder != null && !sourceEncoder.getId().equals(that.sourceEncoder.getId())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            hashCode = id.hashCode();
            // Uses the same components as equals with multiplier 31, so keys equal under equals
            // hash alike as long as the signature's equals and hashCode agree.
            hashCode = 31 * hashCode + signature.hashCode();
            hashCode= 31 * hashCode + width;
            hashCode = 31 * hashCode + height;
            hashCode = 31 * hashCode + ((cacheDecoder == null) ? 0 : cacheDecoder.getId().hashCode());
            hashCode = 31 * hashCode + ((decoder == null) ? 0 : decoder.getId().hashCode());
            hashCode = 31 * hashCode + ((transformation == null) ? 0 : transformation.getId().hashCode());
            hashCode = 31 * hashCode + ((encoder == null) ? 0 : encoder.getId().hashCode());
            hashCode = 31 * hashCode + ((transcoder == null) ? 0 : transcoder.getId().hashCode());
            hashCode = 31 * hashCode + ((sourceEncoder == null) ? 0 : sourceEncoder.getId().hashCode());
        }
        return hashCode;
    }

    @Override
    public String toString() {
        if (stringKey == null) {
            // Built once; unlike the digest it includes the transcoder id, with each component id
            // quoted and joined by '+'.
            stringKey = "EngineKey{" + id +
                    '+' + signature +
                    "+[" + width + 'x' + height + ']' +
                    '+' + '\'' + ((cacheDecoder != null) ? cacheDecoder.getId() : "") + '\'' +
                    '+' + '\'' + ((decoder != null) ? decoder.getId() : "") + '\'' +
                    '+' + '\'' + ((transformation != null) ? transformation.getId() : "") + '\'' +
                    '+' + '\'' + ((encoder != null) ? encoder.getId() : "") + '\'' +
                    '+' + '\'' + ((transcoder != null) ? transcoder.getId() : "") + '\'' +
                    '+' + '\'' + ((sourceEncoder != null) ? sourceEncoder.getId() : "") + '\'' +
                    '}';
        }
        return stringKey;
    }
}
