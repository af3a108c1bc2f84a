/*
 * Holds one mutable static switch, off by default, for library-internal use.
 */
package app.http;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DebugFlags {
    public static boolean enabled = false;
}
