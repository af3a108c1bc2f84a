// Stands in for the Facebook SDK's Validate, its argument checks (an ad service).
package com.facebook.internal;

public final class Validate {
    /** Throws when the argument is null. */
    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
