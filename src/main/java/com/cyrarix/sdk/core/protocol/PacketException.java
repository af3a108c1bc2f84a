package com.cyrarix.sdk.core.protocol;

/**
 * A packet that could not be encoded or decoded.
 */
public class PacketException extends Exception {
    public PacketException(String message) {
        super(message);
    }

    public PacketException(Throwable cause) {
        super(cause);
    }
}
