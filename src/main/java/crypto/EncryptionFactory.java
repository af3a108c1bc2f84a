package crypto;

/**
 * Makes the cipher for a public key.
 */
public interface EncryptionFactory {
    PayloadCipher create(String key);
}
