package crypto;

import com.cyrarix.sdk.core.protocol.PacketException;

import framing.Frame;

/**
 * Encrypts outgoing and decrypts incoming frame data with the key of the given id, and holds the
 * keys that the server's key requests exchange.
 */
public interface PayloadCipher {
    Frame encrypt(int keyId, byte[] data) throws PacketException;

    Frame decrypt(int keyId, byte[] data) throws PacketException;

    /**
     * The SDK's public key, or null when there is none.
     */
    String getPublicKey();

    void setSessionKey(int keyId, String key) throws PacketException;
}
