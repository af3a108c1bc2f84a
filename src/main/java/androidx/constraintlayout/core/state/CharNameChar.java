package androidx.constraintlayout.core.state;

/** Appends a character, a name and a character. */
public final class CharNameChar {
    public static StringBuilder append(StringBuilder text, char before, String name, char after) {
        return text.append(before).append(name).append(after);
    }
}
