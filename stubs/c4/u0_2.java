// Stands in for the Facebook SDK's argument checks under their obfuscated name (an ad service).
package c4;

public final class u0_2 {
    /** Throws when the argument is null. */
    public static void f(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
