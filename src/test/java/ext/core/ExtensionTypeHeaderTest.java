/*
 * Tests ExtensionTypeHeader as a value: equal type and length give equal objects and hash codes, a
 * different type does not, the text is fixed, and a negative length is refused. Also checks that
 * the Preconditions helpers throw their own exception type with the given message.
 */
package ext.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ExtensionTypeHeaderTest {
    @Test
    public void headersAreEqualWhenTypeAndLengthMatchAndNegativeLengthsAreRefused() {
        assertEquals(new ExtensionTypeHeader((byte) 5, 1000), new ExtensionTypeHeader((byte) 5, 1000));
        assertEquals(new ExtensionTypeHeader((byte) 5, 1000).hashCode(), new ExtensionTypeHeader((byte) 5, 1000).hashCode());
        assertNotEquals(new ExtensionTypeHeader((byte) 5, 1000), new ExtensionTypeHeader((byte) 6, 1000));
        // Length 1000 is printed with the default locale's grouping separator. A non-breaking
        // space is changed to a comma so the expected text reads "1,000".
        assertEquals("ExtensionTypeHeader(type:5, length:1,000)", new ExtensionTypeHeader((byte) 5, 1000).toString().replace('\u00a0', ','));
        // Length -1 is rejected at construction with a fixed message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new ExtensionTypeHeader((byte) 1, -1));
        assertEquals("length must be >= 0", e.getMessage());
    }

    @Test
    public void preconditionsThrowTheirOwnKindWithTheMessage() {
        String s = "x";
        assertSame(s, Preconditions.checkNotNull(s, "m"));
        // A null message becomes the text "null".
        assertEquals("null", assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null, null)).getMessage());
        assertEquals("bad", assertThrows(IllegalStateException.class, () -> Preconditions.checkState(false, "bad")).getMessage());
        // The overload without a message still throws when the condition is false, and passes when
        // it is true.
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkArgument(false));
        Preconditions.checkArgument(true);
    }
}
