package command;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server asks for a large body that the http monitor kept: type "request" or "response" and
 * the request's uid.
 */
@Event("get-body")
public class GetBodyCommand extends AnsRequest<GetBodyCommand.Response> {
    @JsonProperty("type")
    public String type;
    @JsonProperty("uid")
    public String uid;

    public static class Response {
        @JsonProperty("body")
        public final byte[] body;

        public Response(byte[] body) {
            this.body = body;
        }
    }
}
