package messaging;

import com.cyrarix.sdk.core.error.SdkError;

/**
 * Answers one request from the server.
 */
public interface Responder {
    void sendResponse(Object response);

    void sendError(SdkError error);
}
