package androidx.constraintlayout.core.state;

/** The tag of Searchspring requests. */
public final class SearchspringRequestTag {
    public static final String VALUE = "searchspring";
}
