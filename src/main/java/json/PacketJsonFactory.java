package json;

import com.fasterxml.jackson.core.JsonFactory;

/**
 * JSON factory of the packet codec.
 */
public final class PacketJsonFactory extends JsonFactory {
}
