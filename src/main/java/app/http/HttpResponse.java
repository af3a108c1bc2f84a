/*
 * Holds one HTTP result: code, timing, request id, optional error and body, headers and stats.
 * Builder gathers values through public fields or checked setters, and build fills in defaults.
 * withBody copies a response with another body. equals and hashCode cover every field, and compare
 * byte arrays by content.
 */
package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ext.core.Preconditions;
import stats.SizeStats;
import stats.TimingStats;

/**
 * Immutable response record serialized to JSON by Jackson. Instances come from Builder.build, withBody
 * and the capture's error events, which keep tookMs, code and requestUid non-null.
 */
public class HttpResponse {
    /**
     * Unboxed in equals and hashCode; build and withBody replace a missing value with 0.
     */
    @JsonProperty("tookMs")
    @NonNull
    private final Long tookMs;
    @JsonProperty("code")
    @NonNull
    private final Integer code;
    @JsonProperty("requestUid")
    @NonNull
    private final String requestUid;
    /**
     * NON_EMPTY drops the key from JSON when the error is null or an empty string.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("error")
    @Nullable
    private final String error;
    /**
     * NON_EMPTY also drops a zero-length array, so the Builder's default empty body produces no
     * body key at all.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("body")
    @Nullable
    private final byte[] body;
    @JsonProperty("headers")
    @NonNull
    private final Map<String, String> headers;
    @JsonProperty("requestSizes")
    @Nullable
    private final SizeStats requestSizes;
    @JsonProperty("responseSizes")
    @Nullable
    private final SizeStats responseSizes;
    @JsonProperty("timings")
    @Nullable
    private final TimingStats timings;

    /**
     * Stores each argument as given, with no checks; equals and hashCode call methods on tookMs,
     * code, requestUid and headers, so those must be non-null.
     */
    public HttpResponse(String requestUid, Integer code, String error, byte[] body, SizeStats requestSizes,
                 SizeStats responseSizes, TimingStats timings,
                 Map<String, String> headers, Long tookMs) {
        this.requestUid = requestUid;
        this.code = code;
        this.error = error;
        this.body = body;
        this.requestSizes = requestSizes;
        this.responseSizes = responseSizes;
        this.timings = timings;
        this.headers = headers;
        this.tookMs = tookMs;
    }

    @Nullable
    public byte[] getBody() {
        return body;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    public String getRequestUid() {
        return requestUid;
    }

    /** Returns a copy of this response with the given body. */
    public HttpResponse withBody(byte[] body) {
        Preconditions.checkState(requestUid != null, "requestUid can't be null");
        int code = (this.code != null) ? this.code : 0;
        long tookMs = (this.tookMs != null) ? this.tookMs : 0;
        // Headers are wrapped again in an unmodifiable view over the same map, so the copy shares
        // headers with this response and rejects writes through getHeaders.
        return new HttpResponse(requestUid, code, error, body, requestSizes, responseSizes, timings,
                Collections.unmodifiableMap(headers), tookMs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpResponse that = (HttpResponse) o;

        if (!tookMs.equals(that.tookMs)) return false;
        if (!code.equals(that.code)) return false;
        if (!requestUid.equals(that.requestUid)) return false;
        if (error != null ? !error.equals(that.error) : that.error != null) return false;
        // Arrays.equals compares bodies byte by byte; two null bodies match, but null and a
        // zero-length array do not.
        if (!Arrays.equals(body, that.body)) return false;
        if (!headers.equals(that.headers)) return false;
        if (requestSizes != null ? !requestSizes.equals(that.requestSizes) : that.requestSizes != null)
            return false;
        if (responseSizes != null ? !responseSizes.equals(that.responseSizes) : that.responseSizes != null)
            return false;
        return timings != null ? timings.equals(that.timings) : that.timings == null;

    }

    @Override
    public int hashCode() {
        int result = tookMs.hashCode();
        result = 31 * result + code.hashCode();
        result = 31 * result + requestUid.hashCode();
        result = 31 * result + (error != null ? error.hashCode() : 0);
        // Content-based like equals: Arrays.hashCode gives 0 for a null body and 1 for an empty
        // one, so equal responses always get equal hashes.
        result = 31 * result + Arrays.hashCode(body);
        result = 31 * result + headers.hashCode();
        result = 31 * result + (requestSizes != null ? requestSizes.hashCode() : 0);
        result = 31 * result + (responseSizes != null ? responseSizes.hashCode() : 0);
        result = 31 * result + (timings != null ? timings.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "tookMs=" + tookMs +
                ", code=" + code +
                ", requestUid='" + requestUid + '\'' +
                ", error='" + error + '\'' +
                ", body=" + Arrays.toString(body) +
                ", headers=" + headers +
                ", requestSizes=" + requestSizes +
                ", responseSizes=" + responseSizes +
                ", timings=" + timings +
                '}';
    }

    /**
     * Public fields can be set directly, which bypasses the checks in the setters; build only
     * enforces requestUid.
     */
    public static final class Builder {
        public String requestUid;
        public Integer code;
        public Long tookMs;
        public String error;
        public byte[] body;
        /**
         * build wraps this same map in a read-only view, so entries added later through the
         * builder still appear in responses already built.
         */
        public Map<String, String> headers = new HashMap<String, String>();
        public SizeStats requestSizes;
        public SizeStats responseSizes;
        public TimingStats timings;

        public Builder() {
            // An empty array rather than null, so a built response without a body still has a
            // non-null getBody result.
            body = new byte[0];
        }

        public HttpResponse build() {
            Preconditions.checkState(requestUid != null, "requestUid can't be null");
            // Unset code and tookMs become 0; for example a builder with only requestUid set
            // yields code 0, tookMs 0 and an empty body.
            int code = (this.code != null) ? this.code : 0;
            long tookMs = (this.tookMs != null) ? this.tookMs : 0;
            return new HttpResponse(requestUid, code, error, body, requestSizes, responseSizes, timings,
                    Collections.unmodifiableMap(headers), tookMs);
        }

        public Builder setCode(@NonNull Integer code) {
            // Zero passes; a null argument fails with NullPointerException when unboxed for this
            // comparison.
            Preconditions.checkState(code >= 0, "code < 0: " + code);
            this.code = code;
            return this;
        }

        public Builder setRequestUid(@NonNull String requestUid) {
            Preconditions.checkNotNull(requestUid, "requestUid can't be null");
            this.requestUid = requestUid;
            return this;
        }

        public Builder setTookMs(@NonNull Long tookMs) {
            // Only strictly positive values pass here, so a tookMs of 0 arises only by leaving it
            // unset or writing the field directly.
            Preconditions.checkState(tookMs > 0, "tookMs <= 0: " + tookMs);
            this.tookMs = tookMs;
            return this;
        }
    }
}
