package androidx.constraintlayout.core.state;

/** Appends a name, a character, a name and a character. */
public final class NameCharNameChar {
    public static StringBuilder append(StringBuilder text, String first, char afterFirst, String second, char afterSecond) {
        return text.append(first).append(afterFirst).append(second).append(afterSecond);
    }
}
