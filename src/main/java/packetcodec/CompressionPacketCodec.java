/*
 * Wraps another codec and compresses large encoded frames, marking each with the compressor's flag
 * byte so decode can route it back. Encoding always uses the one configured compressor. Decoding
 * looks the flag up in the compressor list, so a compressed frame decodes only if that list holds
 * a compressor that supports the same flag.
 */
package packetcodec;

import androidx.annotation.NonNull;

import com.cyrarix.sdk.core.protocol.PacketException;
import com.cyrarix.sdk.core.protocol.errors.UnknownPacketTypeException;

import compression.Compressor;
import framing.Frame;
import packet.Packet;

import java.util.List;

public final class CompressionPacketCodec implements PacketCodec {

    public final PacketCodec inner;
    public final Compressor compressor;
    /**
     * Decode candidates, tried in list order; the first whose supports accepts the flag is used.
     */
    public final List<Compressor> compressors;

    public CompressionPacketCodec(PacketCodec inner, Compressor compressor, List<Compressor> compressors) {
        this.inner = inner;
        this.compressor = compressor;
        this.compressors = compressors;
    }

    @Override
    @NonNull
    public Frame encode(@NonNull Packet packet) throws PacketException {
        Frame frame = inner.encode(packet);
        // only frames larger than 128 bytes are compressed
        if (frame.length > 128L) {
            frame = frame.withData(compressor.compress(frame.data));
            // Rebuilt so the flag field carries the compressor's flag; length is taken from the
            // frame that withData returned, and decode passes that length to decompress.
            frame = new Frame(frame.type, frame.length, compressor.flag(), frame.data, frame.extra);
        }
        return frame;
    }

    @Override
    @NonNull
    public Packet decode(@NonNull Frame frame) throws PacketException {
        byte flag = frame.flag;
        // Flag 0 is what JsonPacketCodec writes, so a frame of 128 bytes or less from that codec
        // skips decompression.
        if (flag == 0) {
            return inner.decode(frame);
        } else {
            for (Compressor compressor : compressors) {
                if (compressor.supports(flag)) {
                    byte[] decompressedData = compressor.decompress(frame.data, frame.length);
                    return inner.decode(frame.withData(decompressedData));
                }
            }
            throw new UnknownPacketTypeException(flag);
        }
    }
}
