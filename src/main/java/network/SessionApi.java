package network;

import com.cyrarix.sdk.core.error.ApiException;
import com.cyrarix.sdk.error.DictionaryException;

import java.net.ConnectException;

import model.SessionResponse;

/**
 * Starts sessions on the server.
 */
public interface SessionApi {
    SessionResponse startSession(String token) throws ApiException, DictionaryException, ConnectException;
}
