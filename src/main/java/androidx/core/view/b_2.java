package androidx.core.view;

import app.checkout.CheckoutPartialQueryBuilder;

/** Writes a field, its opening brace and the checkout's fields; c_2 closes it. */
public final class b_2 {
    public static StringBuilder a(StringBuilder text, String field, char open) {
        text.append(field).append(open);
        new CheckoutPartialQueryBuilder().a(new com.shopify.buy3.b_2.a2_2(text));
        return text;
    }
}
