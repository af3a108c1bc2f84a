package androidx.constraintlayout.core.state;

/** Appends a character, a name and a character. */
public final class s_2 {
    public static StringBuilder a(StringBuilder text, char c1, String name, char c2) {
        return text.append(c1).append(name).append(c2);
    }
}
