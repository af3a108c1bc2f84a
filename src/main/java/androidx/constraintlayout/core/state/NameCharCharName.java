package androidx.constraintlayout.core.state;

/** Appends a name, two characters and a name. */
public final class NameCharCharName {
    public static StringBuilder append(StringBuilder text, String first, char firstChar, char secondChar, String second) {
        return text.append(first).append(firstChar).append(secondChar).append(second);
    }
}
