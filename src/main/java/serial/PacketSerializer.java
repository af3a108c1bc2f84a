/*
 * Turns a Frame into a MessagePack array of five items and back: type as int, length as long, flag
 * as byte, an inner int array of the extra values, then the data as binary. serialize and
 * deserialize must keep the same order, because the reader takes the items by position and not by
 * name.
 */
package serial;

import com.cyrarix.sdk.core.protocol.PacketException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

import framing.Frame;

/**
 * Frames on the socket as MessagePack: an array of type, length, flag, the extra values and the
 * data.
 */
public final class PacketSerializer {

    public byte[] serialize(Frame frame) throws PacketException {
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packArrayHeader(5);
            packer.packInt(frame.type);
            packer.packLong(frame.length);
            packer.packByte(frame.flag);
            packer.packArrayHeader(frame.extra.length);
            for (int value : frame.extra) {
                packer.packInt(value);
            }
            packer.packBinaryHeader(frame.data.length);
            packer.writePayload(frame.data);
            packer.close();
            return packer.toByteArray();
        } catch (IOException e) {
            throw new PacketException(e);
        }
    }

    public Frame deserialize(byte[] bytes) throws PacketException {
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes)) {
            // Any other item count, such as a four-item array, is refused before any field is
            // read.
            if (unpacker.unpackArrayHeader() != 5) {
                throw new PacketException("Not a frame");
            }
            int type = unpacker.unpackInt();
            long length = unpacker.unpackLong();
            byte flag = unpacker.unpackByte();
            int[] extra = new int[unpacker.unpackArrayHeader()];
            for (int i = 0; i < extra.length; i++) {
                extra[i] = unpacker.unpackInt();
            }
            byte[] data = unpacker.readPayload(unpacker.unpackBinaryHeader());
            return new Frame(type, length, flag, data, extra);
        } catch (IOException | RuntimeException e) {
            throw new PacketException(e);
        }
    }
}
