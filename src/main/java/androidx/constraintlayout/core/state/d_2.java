package androidx.constraintlayout.core.state;

/** The tag of Searchspring requests. */
public final class d_2 {
    public static final String k = "searchspring";
}
