package transport;

import java.net.URI;

import framing.Frame;
import socket.Connection;
import socket.ConnectionFactory;

/**
 * Connects the session's socket and sends frames on the current connection.
 */
public final class SessionHandler {

    /**
     * Events of a connection; each names its connection, so a replaced one can be told apart.
     */
    public interface Listener {
        void onOpen(Connection connection);

        void onFrame(Connection connection, Frame frame);

        void onClosed(Connection connection);
    }

    public final ConnectionFactory connectionFactory;
    public Listener listener;

    public SessionHandler(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public void connect(URI uri) {
        connectionFactory.connect(uri, listener);
    }

    public boolean send(Frame frame) {
        Connection connection = connectionFactory.current;
        return connection != null && connection.send(frame);
    }
}
