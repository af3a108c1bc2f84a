package androidx.constraintlayout.core.state;

/** Appends a character, a name, a character and a name. */
public final class CharNameCharName {
    public static StringBuilder append(StringBuilder text, char beforeFirst, String first, char beforeSecond, String second) {
        return text.append(beforeFirst).append(first).append(beforeSecond).append(second);
    }
}
