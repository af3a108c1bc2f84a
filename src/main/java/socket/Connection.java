package socket;

import framing.Frame;

/**
 * A connection to the server that frames go out on.
 */
public interface Connection {
    /**
     * False when the frame could not be queued, as on a closed connection.
     */
    boolean send(Frame frame);
}
