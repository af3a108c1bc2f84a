package requests;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server sends data encrypted with a key id; the answer is the data decrypted.
 */
@Event("encryption-check")
public class EncryptionCheckRequest extends AnsRequest<byte[]> {
    @JsonProperty("keyId")
    public int keyId;
    @JsonProperty("data")
    public byte[] data;
}
