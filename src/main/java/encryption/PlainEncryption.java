package encryption;

import crypto.PayloadCipher;
import framing.Frame;

/**
 * The cipher without a key: data passes unchanged and session keys are ignored.
 */
public final class PlainEncryption implements PayloadCipher {
    @Override
    public Frame encrypt(int keyId, byte[] data) {
        return new Frame(30, data.length, (byte) 0, data, new int[]{keyId});
    }

    @Override
    public Frame decrypt(int keyId, byte[] data) {
        return new Frame(20, data.length, (byte) 0, data, new int[]{keyId});
    }

    @Override
    public String getPublicKey() {
        return null;
    }

    @Override
    public void setSessionKey(int keyId, String key) {
    }
}
