package sdkserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Inflater;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stand-in for the monitoring SDK's server (CyraRix), which can't be had. It runs on 127.0.0.1:
 * POST /sessions/start answers a new session, or the session of a token it issued, with the
 * address of its socket; the WebSocket at /create?connectionToken=... takes only issued tokens,
 * decodes each frame it receives (MessagePack frame, deflate flag 1, JSON data) and can send the
 * server's requests; POST /crashes takes crash events. Everything received is kept as text in
 * received.
 */
public final class SdkServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    public final AtomicInteger sessions = new AtomicInteger();
    public final AtomicInteger requests = new AtomicInteger();
    public final ObjectMapper mapper = new ObjectMapper();
    public volatile WebSocket socket;

    public SdkServer start() throws IOException {
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /**
     * The base URL that CyraRix is given.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void stop() throws IOException {
        if (socket != null) {
            socket.close(1001, null);
        }
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        try {
            if ("POST".equals(request.getMethod()) && "/sessions/start".equals(path)) {
                String body = request.getBody().readUtf8();
                received.add("session start " + body);
                JsonNode start = mapper.readTree(body);
                if (!start.hasNonNull("apiKey") || !start.hasNonNull("device")) {
                    return json(400, Map.of("code", "INVALID_PARAMS"));
                }
                // a token issued before resumes its own session
                String token = start.path("token").asText();
                if (!tokens.contains(token)) {
                    token = "token-" + sessions.incrementAndGet();
                    tokens.add(token);
                }
                return json(200, Map.of("sessionId", Integer.parseInt(token.substring(6)), "token", token,
                        "serverUrl", "ws://127.0.0.1:" + server.getPort()));
            }
            if ("POST".equals(request.getMethod()) && "/crashes".equals(path)) {
                received.add("crash " + request.getBody().readUtf8());
                return json(200, Map.of());
            }
            if (path.startsWith("/create?connectionToken=")
                    && tokens.contains(path.substring("/create?connectionToken=".length()))) {
                return new MockResponse().withWebSocketUpgrade(new SocketListener());
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(400);
        }
        return new MockResponse().setResponseCode(404);
    }

    public MockResponse json(int code, Object body) throws IOException {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(mapper.writeValueAsString(body));
    }

    /**
     * Sends a request of the given frame type: {"id": name, "payload": {"id": n, "data": data}},
     * with key id 0. Returns the request's number.
     */
    public int sendRequest(int type, String name, Object data) throws IOException {
        int id = requests.incrementAndGet();
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("id", id);
        payload.put("data", data);
        byte[] json = mapper.writeValueAsBytes(Map.of("id", name, "payload", payload));
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packArrayHeader(5).packInt(type).packLong(json.length).packByte((byte) 0);
            packer.packArrayHeader(1).packInt(0);
            packer.packBinaryHeader(json.length).writePayload(json);
            socket.send(ByteString.of(packer.toByteArray()));
        }
        return id;
    }

    /**
     * Waits up to timeoutMillis for something received that starts with the prefix and contains
     * the text.
     */
    public String await(String prefix, String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (String item : received) {
                if (item.startsWith(prefix) && item.contains(text)) {
                    return item;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("Nothing like " + prefix + "..." + text + " in " + received);
    }

    /**
     * Frame as text: "frame <type> <extra> <json>".
     */
    public String decode(byte[] bytes) throws Exception {
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes)) {
            unpacker.unpackArrayHeader();
            int type = unpacker.unpackInt();
            long length = unpacker.unpackLong();
            byte flag = unpacker.unpackByte();
            int[] extra = new int[unpacker.unpackArrayHeader()];
            for (int i = 0; i < extra.length; i++) {
                extra[i] = unpacker.unpackInt();
            }
            byte[] data = unpacker.readPayload(unpacker.unpackBinaryHeader());
            if (flag == 1) {
                Inflater inflater = new Inflater();
                inflater.setInput(data);
                data = new byte[(int) length];
                inflater.inflate(data);
                inflater.end();
            } else if (flag != 0) {
                return "frame " + type + " " + Arrays.toString(extra) + " flag " + flag;
            }
            return "frame " + type + " " + Arrays.toString(extra) + " " + new String(data, StandardCharsets.UTF_8);
        }
    }

    final class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            received.add("socket open");
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            try {
                received.add(decode(bytes.toByteArray()));
            } catch (Exception e) {
                received.add("undecodable frame " + e);
            }
        }
    }
}
