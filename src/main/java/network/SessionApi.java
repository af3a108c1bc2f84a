/*
 * Declares the single call that turns a token into a started SessionResponse, throwing on an API
 * error, a failed start or a failed connection.
 */
package network;

import com.cyrarix.sdk.core.error.ApiException;
import com.cyrarix.sdk.error.SessionStartException;

import java.net.ConnectException;

import model.SessionResponse;

/**
 * Starts sessions on the server.
 */
public interface SessionApi {
    SessionResponse startSession(String token) throws ApiException, SessionStartException, ConnectException;
}
