/*
 * Value holding three byte counts that Jackson writes under the names line, headers and body.
 */
package stats;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Byte sizes of one side of an HTTP exchange: its request or status line, its headers and its body.
 */
public class SizeStats {

    @JsonProperty("line")
    public final long lineSize;
    @JsonProperty("headers")
    public final long headerSize;
    @JsonProperty("body")
    public final long bodySize;

    public SizeStats(long lineSize, long headerSize, long bodySize) {
        this.lineSize = lineSize;
        this.headerSize = headerSize;
        this.bodySize = bodySize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a SizeStats with the same
        // counts.
        if (o == null || getClass() != o.getClass()) return false;

        SizeStats that = (SizeStats) o;
        return lineSize == that.lineSize && headerSize == that.headerSize && bodySize == that.bodySize;
    }

    @Override
    public int hashCode() {
        // Combines the three counts in order with multiplier 31, so equal objects hash alike; (1,
        // 0, 0) gives 1, then 31, then 31*31 = 961.
        int result = Long.hashCode(lineSize);
        result = 31 * result + Long.hashCode(headerSize);
        result = 31 * result + Long.hashCode(bodySize);
        return result;
    }

    @Override
    public String toString() {
        return "SizeStats{line=" + lineSize + ", headers=" + headerSize + ", body=" + bodySize + '}';
    }
}
