package com.cyrarix.sdk.core.error;

/**
 * The session API's request or answer could not be written or read.
 */
public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
