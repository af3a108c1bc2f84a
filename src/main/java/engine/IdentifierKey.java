package engine;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * Key formed from a string identifier and another key; equality needs both to match.
 */
public class IdentifierKey implements Key {
    public final Key key;
    public final String identifier;

    public IdentifierKey(String identifier, Key key) {
        this.identifier = identifier;
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // Identifier bytes go in before the wrapped key's digest, so swapping the order changes
        // the result.
        messageDigest.update(identifier.getBytes("UTF-8"));
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdentifierKey that = (IdentifierKey) o;
        if (!identifier.equals(that.identifier)) return false;
        if (!key.equals(that.key)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = identifier.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }
}
