package requests;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Event;

/**
 * The server asks for the SDK's public key; the answer is the key, or null without one.
 */
@Event("public-key")
public class PublicKeyRequest extends AnsRequest<String> {
}
