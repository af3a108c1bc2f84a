// Stands in for Shopify's graphql-support library (not served by any registry): its Input, an
// input field's value that is either given (possibly null) or left out.
package app.graphql;

public final class OptionalInput<T> {
    public final T value;

    /** False when the field is left out of the input. */
    public final boolean defined;

    private OptionalInput(T value, boolean defined) {
        this.value = value;
        this.defined = defined;
    }

    /** The field is written with this value, null included. */
    public static <T> OptionalInput<T> of(T value) {
        return new OptionalInput<>(value, true);
    }

    /** The field is written with this value, or left out when it is null. */
    public static <T> OptionalInput<T> ofNullable(T value) {
        return new OptionalInput<>(value, value != null);
    }
}
