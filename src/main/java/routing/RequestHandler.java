package routing;

import messaging.Responder;

/**
 * Handles requests of type T, answered with an RT.
 */
public interface RequestHandler<T, RT> {
    void handle(int version, T message, Responder responder);
}
