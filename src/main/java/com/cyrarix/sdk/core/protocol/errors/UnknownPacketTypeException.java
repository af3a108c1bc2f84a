package com.cyrarix.sdk.core.protocol.errors;

import com.cyrarix.sdk.core.protocol.PacketException;

/**
 * A frame compressed with a flag that no compressor supports.
 */
public class UnknownPacketTypeException extends PacketException {
    public UnknownPacketTypeException(byte flag) {
        super("Unknown compression flag: " + flag);
    }
}
