package android.support.v4.media;

/** Joins three strings. */
public final class h_2 {
    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
