/*
 * Installs the session key from the request into the shared cipher and replies with its key id, or
 * with an SdkError that wraps a failing PacketException.
 */
package handlers;

import com.cyrarix.sdk.core.error.SdkError;
import com.cyrarix.sdk.core.protocol.PacketException;

import crypto.PayloadCipher;
import messaging.Responder;
import requests.SessionKeyRequest;
import routing.RequestHandler;

public final class SessionKeyHandler implements RequestHandler<SessionKeyRequest, Integer> {
    public final PayloadCipher cipher;

    public SessionKeyHandler(PayloadCipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void handle(int version, SessionKeyRequest message, Responder responder) {
        try {
            cipher.setSessionKey(message.keyId, message.key);
            // Runs only after setSessionKey returns, so a failed install never sends the success
            // reply.
            responder.sendResponse(message.keyId);
        } catch (PacketException e) {
            responder.sendError(new SdkError(e));
        }
    }
}
