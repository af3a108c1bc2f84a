package androidx.constraintlayout.core.state;

/** Appends a field, a separator and a field. */
public final class k_2 {
    public static StringBuilder a(StringBuilder text, String first, char separator, String second) {
        return text.append(first).append(separator).append(second);
    }
}
