/*
 * Answers the server's encryption check by decrypting the sent data with the named key and
 * replying with the plain bytes. If decryption fails, the handler sends an SDK error reply
 * instead.
 */
package handlers;

import com.cyrarix.sdk.core.error.SdkError;
import com.cyrarix.sdk.core.protocol.PacketException;

import crypto.PayloadCipher;
import messaging.Responder;
import requests.EncryptionCheckRequest;
import routing.RequestHandler;

public final class EncryptionCheckHandler implements RequestHandler<EncryptionCheckRequest, byte[]> {
    public final PayloadCipher cipher;

    public EncryptionCheckHandler(PayloadCipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void handle(int version, EncryptionCheckRequest message, Responder responder) {
        try {
            // Only the frame's data is sent back; its type and extra values are dropped.
            responder.sendResponse(cipher.decrypt(message.keyId, message.data).data);
        } catch (PacketException e) {
            responder.sendError(new SdkError(e));
        }
    }
}
