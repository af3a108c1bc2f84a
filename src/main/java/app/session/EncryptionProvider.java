package app.session;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

import encryption.PlainEncryption;
import crypto.EncryptionFactory;
import crypto.PayloadCipher;

public final class EncryptionProvider implements EncryptionFactory {

    public @Nullable static EncryptionFactory factory = null;

    static {
        try {
            // Passing false loads the optional module class without running its static
            // initializers. Any failure, including a missing class, leaves factory null.
            Class moduleClass = Class.forName(
                    "com.cyrarix.sdk.encryption.EncryptionModuleFactory",
                    false,
                    EncryptionFactory.class.getClassLoader());
            Constructor<EncryptionFactory> constructor = moduleClass.getConstructor();
            factory = constructor.newInstance();
        } catch (Throwable ignore) {
            // encryption library not found
        }
    }

    public EncryptionProvider() {

    }

    /**
     * @param key The public key is a key used to encrypt data
     * @return The instance of encryption implementation if available
     *         otherwise plain encryption if key is null
     *         otherwise exception
     */
    @Override
    public PayloadCipher create(@Nullable String key) {
        if (factory != null) {
            // A null key always gives plain encryption, whether or not the module is present.
            if (key == null) {
                return new PlainEncryption();
            }

            return factory.create(key);
        }

        // A key without the module fails here rather than falling back to plain encryption.
        if (key != null) {
            throw new RuntimeException("To use encryption you have to add " +
                    "`com.cyrarix:android-sdk-encryption` module " +
                    "to dependencies");
        }

        return new PlainEncryption();
    }
}
