package androidx.constraintlayout.core.state;

/** Appends a field, a separator and a field. */
public final class NameCharName {
    public static StringBuilder append(StringBuilder text, String first, char separator, String second) {
        return text.append(first).append(separator).append(second);
    }
}
