/*
 * Static guards that throw IllegalArgumentException for arguments, IllegalStateException for
 * state, and NullPointerException for null references.
 */
package ext.core;

import org.msgpack.core.annotations.Nullable;

public final class Preconditions
{
    public static void checkArgument(boolean expression)
    {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, @Nullable Object errorMessage)
    {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage)
    {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        else {
            // Returning the reference lets a check wrap an assignment.
            return reference;
        }
    }

    public static void checkState(boolean expression, @Nullable Object errorMessage)
    {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
