package app.http;

/**
 * An HttpPlugin handle holding the body size from which a body goes to the disk cache. It has no
 * equals, so handles compare by identity.
 */
public class BodySizeThreshold implements HttpPlugin.Handle {
    public final int size;

    public BodySizeThreshold(int size) {
        this.size = size;
    }
}
