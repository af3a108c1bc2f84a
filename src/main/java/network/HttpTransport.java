package network;

/**
 * Carries the session API's requests.
 */
public interface HttpTransport {
}
