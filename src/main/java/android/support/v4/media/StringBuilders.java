package android.support.v4.media;

/** A StringBuilder that starts with the text. */
public final class StringBuilders {
    public static StringBuilder startingWith(String text) {
        return new StringBuilder(text);
    }
}
