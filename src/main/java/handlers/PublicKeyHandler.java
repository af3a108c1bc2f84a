/*
 * Answers a public-key request by sending the cipher's public key through the responder, without
 * reading the version or the request's contents.
 */
package handlers;

import crypto.PayloadCipher;
import messaging.Responder;
import requests.PublicKeyRequest;
import routing.RequestHandler;

public final class PublicKeyHandler implements RequestHandler<PublicKeyRequest, String> {
    public final PayloadCipher cipher;

    public PublicKeyHandler(PayloadCipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void handle(int version, PublicKeyRequest message, Responder responder) {
        responder.sendResponse(cipher.getPublicKey());
    }
}
