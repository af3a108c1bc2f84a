package filter;

/** One chosen search filter: its key and value, the type of facet, and for ratings whether it is exact. */
public class FilterItem {
    public String key;
    public String value;
    public String type;
    public boolean exactRating;
}
