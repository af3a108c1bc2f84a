/*
 * Wraps another codec with a payload cipher. Encoding encrypts the inner frame's data unless the
 * packet is a plain response. Decoding accepts only frame types 20 through 29 and decrypts
 * everything except plain requests before the inner codec sees it.
 */
package packetcodec;

import androidx.annotation.NonNull;

import com.cyrarix.sdk.core.protocol.PacketException;

import crypto.PayloadCipher;
import framing.Frame;
import packet.Packet;
import packet.PacketTypes;

public final class EncryptionGuardCodec implements PacketCodec {

    public final PacketCodec inner;
    public final PayloadCipher encryptor;

    public EncryptionGuardCodec(PacketCodec inner, PayloadCipher encryptor) {
        this.inner = inner;
        this.encryptor = encryptor;
    }

    @Override
    @NonNull
    public Frame encode(@NonNull Packet packet) throws PacketException {
        Frame frame = inner.encode(packet);
        if (packet.getType() == PacketTypes.RESPONSE) {
            // Responses pass the packet's first argument to encrypt; every other non-plain type
            // passes -1.
            return encryptor.encrypt(packet.getArgs()[0], frame.data);
        } else if (packet.getType() == PacketTypes.PLAIN_RESPONSE) {
            return frame;
        } else {
            return encryptor.encrypt(-1, frame.data);
        }
    }

    @Override
    @NonNull
    public Packet decode(@NonNull Frame frame) throws PacketException {
        int type = frame.type;
        // Integer division lets only types 20 through 29 through, so other types are rejected
        // before any decryption.
        if (type / 10 != 2) throw new PacketException("SDK-D does not support decryption");
        if (type == PacketTypes.PLAIN_REQUEST) {
            return inner.decode(frame);
        } else {
            // The frame's first extra value is decrypt's first argument; an empty extra array
            // throws here.
            return inner.decode(encryptor.decrypt(frame.extra[0], frame.data));
        }
    }
}
