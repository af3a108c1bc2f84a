package androidx.constraintlayout.core.state;

/** The tag of Boost Commerce requests. */
public final class BoostCommerceRequestTag {
    public static final String VALUE = "boostCommerce";
}
