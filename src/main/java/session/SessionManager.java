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
        public final CyraRix sdk;
        public final String host;
        public final String apiToken;

        public ClientSession(CyraRix sdk, String host, String apiToken) {
            this.sdk = sdk;
            this.host = host;
            this.apiToken = apiToken;
        }
    }
}
