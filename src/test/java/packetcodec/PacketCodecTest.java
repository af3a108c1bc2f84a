/*
 * Checks the packet codec chain: JSON encoding of packet messages, compression of large frame
 * bodies marked by the frame flag, and an encryption layer that applies the cipher or skips it
 * depending on the packet type. Encoding turns a Packet.Message into a Frame whose data, flag,
 * length and extra ints the tests inspect; decoding turns a Frame back into a Packet.Decoded
 * through the shared TypeRegistry. ReversingCipher replaces real encryption by reversing bytes, so
 * encrypted data is easy to spot and decrypting restores it.
 */
package packetcodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrarix.sdk.core.protocol.PacketException;
import com.cyrarix.sdk.core.protocol.errors.UnknownPacketTypeException;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.session.EncryptionProvider;
import blob.DeflateCompressor;
import command.GetBodyCommand;
import compression.Compressor;
import crypto.PayloadCipher;
import encryption.PlainEncryption;
import framing.Frame;
import json.TypeRegistry;
import packet.Packet;

public class PacketCodecTest {
    /**
     * Shared with the JSON codec, so types added to types.types inside a test apply to decoding
     * without rebuilding the codec.
     */
    private final TypeRegistry types = new TypeRegistry(1, null);
    private final DeflateCompressor deflate = new DeflateCompressor();
    /**
     * The JSON codec is wrapped by compression, with deflate used for encoding and as the only
     * compressor known when decoding.
     */
    private final PacketCodec codec = new CompressionPacketCodec(new JsonPacketCodec(types), deflate,
            Collections.<Compressor>singletonList(deflate));

    /** Reverses the data and records the key ids it is asked for. */
    static final class ReversingCipher implements PayloadCipher {
        /**
         * Each key id passed to encrypt or decrypt, in call order, so tests can tell which packets
         * went through the cipher.
         */
        final List<Integer> keys = new ArrayList<>();

        @Override
        public Frame encrypt(int keyId, byte[] data) {
            keys.add(keyId);
            return new Frame(40, data.length, (byte) 0, reverse(data), new int[]{keyId});
        }

        @Override
        public Frame decrypt(int keyId, byte[] data) {
            keys.add(keyId);
            return new Frame(22, data.length, (byte) 0, reverse(data), new int[]{keyId});
        }

        @Override
        public String getPublicKey() {
            return null;
        }

        @Override
        public void setSessionKey(int keyId, String key) {
        }

        /**
         * clone only supplies an array of the same length; every index is then overwritten from
         * the other end, e.g. {1,2,3} becomes {3,2,1}.
         */
        static byte[] reverse(byte[] data) {
            byte[] copy = data.clone();
            for (int i = 0; i < copy.length; i++) {
                copy[i] = data[data.length - 1 - i];
            }
            return copy;
        }
    }

    private static byte[] request(String data) {
        // Builds a get-body request with payload id 7; data is inserted as raw JSON, not as a
        // quoted string.
        return ("{\"id\":\"get-body\",\"payload\":{\"id\":7,\"data\":" + data + "}}").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void framesOver128BytesAreCompressedAndDecodeByTheirFlag() throws Exception {
        Frame small = codec.encode(new Packet.Message(10, new int[]{1, 2}, Collections.singletonMap("n", 1)));
        // The seven-byte body {"n":1} stays uncompressed with flag 0, and the int array is carried
        // as the frame's extra.
        assertEquals(0, small.flag);
        assertEquals("{\"n\":1}", new String(small.data, StandardCharsets.UTF_8));
        assertArrayEquals(new int[]{1, 2}, small.extra);

        char[] text = new char[200];
        Arrays.fill(text, 'x');
        Frame large = codec.encode(new Packet.Message(10, new int[0], new String(text)));
        assertEquals(1, large.flag);
        // 200 x characters serialize as a 202-byte JSON string with its quotes; length keeps that
        // uncompressed size while the deflated data is shorter.
        assertEquals(202, large.length);
        assertTrue(large.data.length < 202);

        // get-body must be registered before decoding, so the payload data is read as a
        // GetBodyCommand.
        types.types.put("get-body", GetBodyCommand.class);
        byte[] json = request("{\"type\":\"response\",\"uid\":\"" + new String(text) + "\"}");
        Frame incoming = new Frame(22, json.length, deflate.flag(), deflate.compress(json), new int[]{5});
        Packet.Decoded decoded = (Packet.Decoded) codec.decode(incoming);
        assertEquals("get-body", decoded.id);
        assertEquals(5, decoded.argument);
        assertEquals(7, decoded.request.id);
        assertEquals(new String(text), ((GetBodyCommand) decoded.request.data).uid);

        try {
            codec.decode(new Frame(22, json.length, (byte) 9, json, new int[]{0}));
            fail();
        } catch (UnknownPacketTypeException expected) {
        }
        try {
            // Frame type 12 is rejected on decode, even with a plain, valid body.
            codec.decode(new Frame(12, json.length, (byte) 0, json, new int[]{0}));
            fail();
        } catch (PacketException expected) {
        }
    }

    @Test
    public void encryptionSkipsType31AndDecryptsRequestsButType21() throws Exception {
        ReversingCipher cipher = new ReversingCipher();
        PacketCodec guard = new EncryptionGuardCodec(codec, cipher);
        types.types.put("get-body", GetBodyCommand.class);

        // Type 31 is sent without the cipher, so the data stays "{}"; type 30 on the next line is
        // reversed and uses key 4 from its extra.
        assertEquals("{}", new String(guard.encode(new Packet.Message(31, new int[]{4}, Collections.emptyMap())).data, StandardCharsets.UTF_8));
        assertEquals("}{", new String(guard.encode(new Packet.Message(30, new int[]{4}, Collections.emptyMap())).data, StandardCharsets.UTF_8));
        guard.encode(new Packet.Message(10, new int[]{4, 5}, Collections.emptyMap()));
        // Type 10 with extra {4, 5} asks the cipher for key -1, not for either extra value.
        assertEquals(Arrays.asList(4, -1), cipher.keys);

        byte[] json = request("{\"type\":\"request\",\"uid\":\"u\"}");
        guard.decode(new Frame(21, json.length, (byte) 0, json, new int[]{6}));
        // Type 21 is decoded without calling decrypt, so no key is added.
        assertEquals(2, cipher.keys.size());
        // Type 23 data is passed in reversed and decrypted with key 6 from the extra, which
        // restores the JSON.
        Packet.Decoded decoded = (Packet.Decoded) guard.decode(new Frame(23, json.length, (byte) 0, ReversingCipher.reverse(json), new int[]{6}));
        assertEquals(Arrays.asList(4, -1, 6), cipher.keys);
        assertEquals("u", ((GetBodyCommand) decoded.request.data).uid);
        try {
            guard.decode(new Frame(31, json.length, (byte) 0, json, new int[]{6}));
            fail();
        } catch (PacketException expected) {
        }
    }

    @Test
    public void encryptionIsPlainWithoutAKeyAndNeedsTheModuleWithOne() {
        // With no public key the provider returns plain encryption; with one it throws an error
        // that names the module it needs.
        assertTrue(new EncryptionProvider().create(null) instanceof PlainEncryption);
        try {
            new EncryptionProvider().create("public key");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("android-sdk-encryption"));
        }
    }
}
