/*
 * Makes a WebSocketConnection for a URI, records it as current and starts its socket through the
 * shared OkHttp client.
 */
package socket;

import java.net.URI;

import okhttp3.Request;
import serial.PacketSerializer;
import transport.SessionHandler;

/**
 * Opens WebSocket connections; current is the latest one.
 */
public final class ConnectionFactory {
    public final PacketSerializer serializer;
    public final SocketClientFactory clientFactory;
    public volatile Connection current;

    public ConnectionFactory(PacketSerializer serializer, SocketClientFactory clientFactory) {
        this.serializer = serializer;
        this.clientFactory = clientFactory;
    }

    public Connection connect(URI uri, SessionHandler.Listener listener) {
        WebSocketConnection connection = new WebSocketConnection(serializer, listener);
        // current is set before the socket starts, so a send on it before newWebSocket returns
        // finds webSocket null and returns false.
        current = connection;
        connection.webSocket = clientFactory.client().newWebSocket(new Request.Builder().url(uri.toString()).build(), connection);
        return connection;
    }
}
