package compression;

import com.cyrarix.sdk.core.protocol.PacketException;

/**
 * One compression of frame data, marked on the frame by its flag.
 */
public interface Compressor {
    byte[] compress(byte[] data) throws PacketException;

    byte flag();

    boolean supports(byte flag);

    byte[] decompress(byte[] data, long originalLength) throws PacketException;
}
