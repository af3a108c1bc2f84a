/*
 * Immutable reply to a request, matched to it by requestId, holding a success flag, a data object
 * and an error text, which Jackson writes under the keys requestId, success, data and error.
 */
package wire.message;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseEnvelope {

    @JsonProperty(value = "requestId")
    public final int requestId;
    @JsonProperty(value = "success")
    public final boolean success;
    @JsonProperty(value = "data")
    public final Object data;
    @JsonProperty(value = "error")
    public final String error;

    public ResponseEnvelope(int requestId, boolean success, Object data, String error) {
        this.requestId = requestId;
        this.success = success;
        this.data = data;
        this.error = error;
    }



}
