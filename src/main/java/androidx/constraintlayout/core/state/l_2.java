package androidx.constraintlayout.core.state;

/** Appends a name, a character, a name and a character. */
public final class l_2 {
    public static StringBuilder a(StringBuilder text, String first, char c1, String second, char c2) {
        return text.append(first).append(c1).append(second).append(c2);
    }
}
