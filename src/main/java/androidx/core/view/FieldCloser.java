package androidx.core.view;

/** Closes what CheckoutFieldOpener opened and starts the next field: the two characters, then the name. */
public final class FieldCloser {
    public static StringBuilder closeAndStart(StringBuilder text, StringBuilder written, char close, char separator, String field) {
        return text.append(close).append(separator).append(field);
    }
}
