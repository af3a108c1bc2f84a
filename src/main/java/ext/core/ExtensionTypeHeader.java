/*
 * Pairs a one-byte type with a non-negative length, rejecting a negative length with
 * IllegalArgumentException; equality and hash use both fields.
 */
package ext.core;

public class ExtensionTypeHeader
{
    public final byte type;
    public final int length;

    public ExtensionTypeHeader(byte type, int length)
    {
        Preconditions.checkArgument(length >= 0, "length must be >= 0");
        this.type = type;
        this.length = length;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof ExtensionTypeHeader) {
            ExtensionTypeHeader other = (ExtensionTypeHeader) o;
            return this.type == other.type && this.length == other.length;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        int result = 1;
        result = 31 * result + (int) type;
        result = 31 * result + length;
        return result;
    }

    @Override
    public String toString()
    {
        // Length is printed with grouping separators; for example, type 3 and length 1234567 give
        // "ExtensionTypeHeader(type:3, length:1,234,567)" in a comma locale.
        return String.format("ExtensionTypeHeader(type:%d, length:%,d)", type, length);
    }
}
