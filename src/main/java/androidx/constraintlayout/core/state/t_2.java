package androidx.constraintlayout.core.state;

/** Appends a character, a name, a character and a name. */
public final class t_2 {
    public static StringBuilder a(StringBuilder text, char c1, String first, char c2, String second) {
        return text.append(c1).append(first).append(c2).append(second);
    }
}
