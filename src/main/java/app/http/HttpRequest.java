/*
 * Holds one captured HTTP request for JSON through Jackson, with uid, url, method, body and
 * headers serialized and the size stats left out. Instances come only from Builder, which requires
 * url, uid and method; the copying Builder constructor lets a caller change one field, such as the
 * body, and build a new request.
 */
package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ext.core.Preconditions;
import stats.SizeStats;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    @JsonProperty("uid")
    @NonNull
    private final String uid;
    @JsonProperty("url")
    @NonNull
    private final String url;
    @JsonProperty("method")
    @NonNull
    private final String method;
    @JsonProperty("body")
    @Nullable
    private final byte[] body;
    @JsonProperty("headers")
    @NonNull
    private final Map<String, String> headers;
    /**
     * Left out of JSON but still compared in equals and hashCode.
     */
    @JsonIgnore
    @Nullable
    public final SizeStats sizes;

    private HttpRequest(Builder builder) {
        this.uid = builder.uid;
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        // The builder's map reference is stored as is, so later changes to that map also show in
        // this request.
        this.headers = builder.headers;
        this.sizes = builder.sizes;
    }

    public
    @Nullable
    byte[] getBody() {
        return body;
    }

    public
    @NonNull
    Map<String, String> getHeaders() {
        return headers;
    }

    public
    @NonNull
    String getMethod() {
        return method;
    }

    public
    @NonNull
    String getUid() {
        return uid;
    }

    public
    @NonNull
    String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpRequest that = (HttpRequest) o;
        // Bodies are compared by content through Arrays.equals, so two distinct arrays holding the
        // same bytes are equal, and a null body equals only a null body.
        return uid.equals(that.uid) &&
               url.equals(that.url) &&
               method.equals(that.method) &&
               Arrays.equals(body, that.body) &&
               headers.equals(that.headers) &&
               (sizes != null ? sizes.equals(that.sizes) : that.sizes == null);
    }

    @Override
    public int hashCode() {
        int result = uid.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + method.hashCode();
        result = 31 * result + Arrays.hashCode(body);
        result = 31 * result + headers.hashCode();
        // A null sizes contributes 0, which agrees with equals treating two null sizes as equal.
        result = 31 * result + (sizes != null ? sizes.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
               "uid='" + uid + '\'' +
               ", url='" + url + '\'' +
               ", method='" + method + '\'' +
               ", body=" + Arrays.toString(body) +
               ", headers=" + headers +
               ", sizes=" + sizes +
               '}';
    }

    public static class Builder {

        public String url;
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;
        public String uid;
        public String method;
        public SizeStats sizes;

        /**
         * Headers default to an empty map, and body and sizes may stay null; each of the three
         * required fields fails with IllegalStateException when unset.
         */
        public HttpRequest build() {
            Preconditions.checkState(url != null, "url can't be null");
            Preconditions.checkState(uid != null, "uid can't be null");
            Preconditions.checkState(method != null, "method can't be null");
            return new HttpRequest(this);
        }

        /**
         * Method and body are set together, and a null or empty method is rejected here rather
         * than at build.
         */
        public Builder setMethod(@NonNull String method, @Nullable byte[] body) {
            Preconditions.checkNotNull(method, "method can't be null");
            Preconditions.checkArgument(method.length() > 0, "method can't be empty");
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder() {
        }

        /**
         * Copies references, so the new builder shares the headers map and body array with the
         * source; RequestCallback replaces body before building.
         */
        public Builder(HttpRequest request) {
            uid = request.getUid();
            url = request.getUrl();
            method = request.getMethod();
            body = request.getBody();
            headers = request.getHeaders();
            sizes = request.sizes;
        }
    }
}
