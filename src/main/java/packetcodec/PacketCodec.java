/*
 * Two-way conversion between packets and wire frames; wrapping implementations add one step around
 * an inner codec.
 */
package packetcodec;

import androidx.annotation.NonNull;

import com.cyrarix.sdk.core.protocol.PacketException;

import framing.Frame;
import packet.Packet;

public interface PacketCodec {

    @NonNull
    Frame encode(@NonNull Packet packet) throws PacketException;

    @NonNull
    Packet decode(@NonNull Frame frame) throws PacketException;
}
