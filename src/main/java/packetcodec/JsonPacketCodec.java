/*
 * Serializes a packet's payload to JSON bytes with Jackson and parses incoming JSON frames back
 * into decoded packets. Decoding reads a fixed envelope, an id string plus a payload object
 * holding its own id and data, and uses the id to look up the data class in the type registry.
 * Only frame types 20 through 29 decode, and failures inside the try block come out as
 * PacketException.
 */
package packetcodec;

import androidx.annotation.NonNull;

import com.cyrarix.sdk.core.protocol.PacketException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import framing.Frame;
import json.TypeRegistry;
import json.PacketJsonFactory;
import packet.Packet;

import java.io.IOException;

import wire.message.IdentifiedPayload;

public class JsonPacketCodec implements PacketCodec {

    public final ObjectMapper mapper;
    public final TypeRegistry typeRegistry;

    public JsonPacketCodec(TypeRegistry typeRegistry) {
        // Enums go through toString in both directions, empty beans still serialize, and unknown
        // JSON fields are ignored instead of failing decode.
        this.mapper = new ObjectMapper(new PacketJsonFactory())
                .configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true)
                .configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.typeRegistry = typeRegistry;
    }

    @Override
    @NonNull
    public Frame encode(@NonNull Packet packet) throws PacketException {
        try {
            byte[] bytes = mapper.writeValueAsBytes(packet.getPayload());
            // Flag 0 is the value CompressionPacketCodec treats as uncompressed; the packet's args
            // become the frame's extra values.
            return new Frame(packet.getType(), bytes.length, (byte) 0, bytes, packet.getArgs());
        } catch (JsonProcessingException e) {
            throw new PacketException(e);
        }
    }

    @Override
    @NonNull
    public Packet decode(@NonNull Frame frame) throws PacketException {
        int type = frame.type;
        if (type / 10 != 2) {
            throw new PacketException("Unsupported packet type:" + type);
        }
        int argument = frame.extra[0];
        try {
            return readPacket(type, argument, frame.data);
        } catch (IOException | RuntimeException e) {
            throw new PacketException(e);
        }
    }

    public final Packet.Decoded readPacket(int type, int argument, byte[] bytes) throws IOException {
        final JsonNode tree = mapper.readTree(bytes);
        // For {"id":"a","payload":{"id":3,"data":{...}}} this yields id a and payloadId 3; data is
        // then bound to whatever class the registry maps a to.
        String id = tree.get("id").textValue();
        int payloadId = tree.get("payload").get("id").asInt();
        JsonNode jsonData = tree.get("payload").get("data");
        Class<?> dataType = typeRegistry.types.get(id);
        Object data = mapper.treeToValue(jsonData, dataType);
        return new Packet.Decoded(id, type, argument, new IdentifiedPayload<>(payloadId, data));
    }
}
