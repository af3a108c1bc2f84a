package app.http;

/**
 * An HttpPlugin handle holding an int index. It has no equals, so handles compare by identity.
 */
public class IndexKey implements HttpPlugin.Handle {
    public final int index;

    public IndexKey(int index) {
        this.index = index;
    }
}
