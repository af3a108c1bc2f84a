/*
 * Adds four fields, named by the caller, to a mailing address selection by passing each name to
 * startField.
 */
package androidx.constraintlayout.core.state;

import com.shopify.buy3.Storefront;

/** Selects four fields of a mailing address. */
public final class MailingAddressFields {
    public static void select(Storefront.MailingAddressQuery address, String first, String second, String third, String fourth) {
        // Fields are started in argument order.
        address.startField(first);
        address.startField(second);
        address.startField(third);
        address.startField(fourth);
    }
}
