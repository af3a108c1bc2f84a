package routing;

import packet.Packet;

/**
 * Hands each request from the server to its handler.
 */
public interface RequestRouter {
    void route(Packet.Decoded request);
}
