package androidx.constraintlayout.core.state;

/** Appends a name, two characters and a name. */
public final class u_2 {
    public static StringBuilder a(StringBuilder text, String first, char c1, char c2, String second) {
        return text.append(first).append(c1).append(c2).append(second);
    }
}
