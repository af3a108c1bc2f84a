package app.model;

/** A product order: a Storefront sort key and its direction. */
public class SortOption {
    public final Object sortKey;
    public final boolean reverse;

    public SortOption(Object sortKey, boolean reverse) {
        this.sortKey = sortKey;
        this.reverse = reverse;
    }
}
