package androidx.constraintlayout.core.state;

/** The tag of Boost Commerce requests. */
public final class h_2 {
    public static final String k = "boostCommerce";
}
