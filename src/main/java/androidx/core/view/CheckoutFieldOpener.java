package androidx.core.view;

import app.checkout.CheckoutPartialQueryBuilder;

/** Writes a field, its opening brace and the checkout's fields; FieldCloser closes it. */
public final class CheckoutFieldOpener {
    public static StringBuilder open(StringBuilder text, String field, char open) {
        text.append(field).append(open);
        new CheckoutPartialQueryBuilder().define(new com.shopify.buy3.Storefront.CheckoutQuery(text));
        return text;
    }
}
