package requests;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server hands over a session key under its id; the answer is the id.
 */
@Event("session-key")
public class SessionKeyRequest extends AnsRequest<Integer> {
    @JsonProperty("keyId")
    public int keyId;
    @JsonProperty("key")
    public String key;
}
