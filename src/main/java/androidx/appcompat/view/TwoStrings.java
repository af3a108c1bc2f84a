/*
 * Concatenates two strings in order, with nothing placed between them.
 */
package androidx.appcompat.view;

/** Joins two strings. */
public final class TwoStrings {
    public static String join(String first, String second) {
        return first + second;
    }
}
