package com.cyrarix.sdk.core.error;

/**
 * An error of the SDK, reported to callbacks and to the server.
 */
public class SdkError extends Exception {
    public SdkError(String message) {
        super(message);
    }

    public SdkError(Throwable cause) {
        super(cause);
    }
}
