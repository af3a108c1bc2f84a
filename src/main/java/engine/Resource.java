package engine;

/**
 * A resource that wraps a value of a particular type.
 *
 * @param <Z> The type of data returned by the resource.
 */
public interface Resource<Z> {
    /**
     * Returns the resource.
     */
    Z get();

    /** Returns the size of the wrapped resource. */
    int getSize();

    /** Recycles the resource. */
    void recycle();
}
