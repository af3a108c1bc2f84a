package transport;

import packet.Packet;

/**
 * Takes the packets that are to go to the server.
 */
public interface PacketListener {
    void onPacket(Packet packet);
}
