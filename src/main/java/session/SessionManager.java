package session;

import app.session.CyraRix;
import crash.SdkClient;

/**
 * Sessions of the SDK as crash events see them.
 */
public final class SessionManager {

    /**
     * The running SDK with its server and API key.
     */
    public abstract static class ClientSession implements SdkClient {
        public final CyraRix outer;
        public final String host;
        public final String apiToken;

        public ClientSession(CyraRix outer, String host, String apiToken) {
            this.outer = outer;
            this.host = host;
            this.apiToken = apiToken;
        }
    }
}
