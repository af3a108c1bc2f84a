/*
 * Serializes each Frame into a binary WebSocket message and parses incoming ones, passing open,
 * frame and close events to the listener with this connection as their source.
 */
package socket;

import com.cyrarix.sdk.core.protocol.PacketException;

import framing.Frame;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import serial.PacketSerializer;
import transport.SessionHandler;
import util.Logger;

/**
 * One WebSocket to the server: frames go out as binary messages, and its events go to the
 * session handler's listener.
 */
public final class WebSocketConnection extends WebSocketListener implements Connection {
    public final PacketSerializer serializer;
    public final SessionHandler.Listener listener;
    public volatile WebSocket webSocket;

    public WebSocketConnection(PacketSerializer serializer, SessionHandler.Listener listener) {
        this.serializer = serializer;
        this.listener = listener;
    }

    @Override
    public boolean send(Frame frame) {
        try {
            // False when no socket is attached yet or OkHttp refuses the message, as on a closed
            // socket or a full outgoing queue.
            return webSocket != null && webSocket.send(ByteString.of(serializer.serialize(frame)));
        } catch (PacketException e) {
            Logger.error(e);
            return false;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        listener.onOpen(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        try {
            // A message that fails to parse is logged and dropped, and the socket stays open.
            listener.onFrame(this, serializer.deserialize(bytes.toByteArray()));
        } catch (PacketException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close with the normal code 1000 before telling the listener.
        webSocket.close(1000, null);
        listener.onClosed(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // A failure ends the socket without onClosing being called, so the listener is told here
        // instead.
        Logger.debug("onSocketFailure: %s", t);
        listener.onClosed(this);
    }
}
