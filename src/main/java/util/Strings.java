package util;

/**
 * Text helpers.
 */
public final class Strings {
    /**
     * Trims the text; null becomes the empty string.
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
