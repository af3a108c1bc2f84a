/*
 * Value object carrying a tracker id, an HttpResponse and a largeBody flag, which Jackson
 * serializes under tracker, response and large_body; the class carries the http-response Event
 * name. equals and hashCode are null-safe on the tracker id and the response.
 */
package event;

import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.http.HttpResponse;

@Event("http-response")
public class HttpResponseEvent {

    @JsonProperty("tracker")
    private final String trackerId;
    @JsonProperty("response")
    private final HttpResponse response;
    @JsonProperty("large_body")
    private final boolean largeBody;

    public HttpResponseEvent(String trackerId, HttpResponse response, boolean largeBody) {
        this.trackerId = trackerId;
        this.response = response;
        this.largeBody = largeBody;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpResponseEvent that = (HttpResponseEvent) o;

        if (largeBody != that.largeBody) return false;
        // Null tracker ids match only each other; a non-null id is compared with equals.
        if (trackerId != null ? !trackerId.equals(that.trackerId) : that.trackerId != null)
            return false;
        return response != null ? response.equals(that.response) : that.response == null;
    }

    @Override
    public int hashCode() {
        // Combines tracker id, response and flag in that order with multiplier 31; nulls
        // contribute 0 and the flag 1 or 0.
        int result = trackerId != null ? trackerId.hashCode() : 0;
        result = 31 * result + (response != null ? response.hashCode() : 0);
        result = 31 * result + (largeBody ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HttpResponseEvent{" +
                "trackerId='" + trackerId + '\'' +
                ", response=" + response +
                ", largeBody=" + largeBody +
                '}';
    }
}
