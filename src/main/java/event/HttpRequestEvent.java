/*
 * Value object pairing an HttpRequest with a largeBody flag. Jackson writes the fields under the
 * names request and large_body, and the class carries the http-request Event name.
 */
package event;

import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.http.HttpRequest;

@Event("http-request")
public class HttpRequestEvent {

    @JsonProperty("request")
    private final HttpRequest request;
    @JsonProperty("large_body")
    private final boolean largeBody;

    public HttpRequestEvent(HttpRequest request, boolean largeBody) {
        this.request = request;
        this.largeBody = largeBody;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpRequestEvent that = (HttpRequestEvent) o;

        if (largeBody != that.largeBody) return false;
        // A null request equals only another null request.
        return request != null ? request.equals(that.request) : that.request == null;
    }

    @Override
    public int hashCode() {
        int result = request != null ? request.hashCode() : 0;
        // The flag contributes 1 or 0, so the same request hashes differently under true and
        // false.
        result = 31 * result + (largeBody ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpRequestEvent{" +
                "request='" + request + '\'' +
                ", largeBody=" + largeBody +
                '}';
    }
}
