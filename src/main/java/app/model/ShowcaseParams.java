package app.model;

/** What a showcase block loads: the collection, how many products, in which order. */
public class ShowcaseParams {
    public String handle;
    public int productCount;
    public SortOption sortOption;
    public ShowcaseItem item;
}
