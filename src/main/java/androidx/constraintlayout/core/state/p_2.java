package androidx.constraintlayout.core.state;

import com.shopify.buy3.b_2;

/** Selects four fields of a mailing address. */
public final class p_2 {
    public static void a(b_2.b5_2 address, String first, String second, String third, String fourth) {
        address.startField(first);
        address.startField(second);
        address.startField(third);
        address.startField(fourth);
    }
}
