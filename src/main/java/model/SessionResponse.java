package model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A started session: its id, the token that the socket connects with and the socket's server.
 */
public final class SessionResponse {
    public final int sessionId;
    public final String token;
    public final String serverUrl;

    @JsonCreator
    public SessionResponse(@JsonProperty(value = "sessionId", required = true) int sessionId,
                           @JsonProperty(value = "token", required = true) String token,
                           @JsonProperty(value = "serverUrl", required = true) String serverUrl) {
        this.sessionId = sessionId;
        this.token = token;
        this.serverUrl = serverUrl;
    }
}
