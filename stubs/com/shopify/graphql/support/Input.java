// Stands in for Shopify's graphql-support library (not served by any registry): its Input, an
// input field's value that is either given (possibly null) or left out.
package com.shopify.graphql.support;

public final class Input<T> {
    public final T value;

    /** False when the field is left out of the input. */
    public final boolean defined;

    private Input(T value, boolean defined) {
        this.value = value;
        this.defined = defined;
    }

    /** The field is written with this value, null included. */
    public static <T> Input<T> value(T value) {
        return new Input<>(value, true);
    }

    /** The field is written with this value, or left out when it is null. */
    public static <T> Input<T> optional(T value) {
        return new Input<>(value, value != null);
    }
}
