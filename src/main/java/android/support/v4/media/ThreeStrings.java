/*
 * Concatenates three strings in order; a null argument appears as "null".
 */
package android.support.v4.media;

/** Joins three strings. */
public final class ThreeStrings {
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
