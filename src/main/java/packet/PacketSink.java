package packet;

import java.util.LinkedHashMap;
import java.util.Map;

import transport.PacketListener;

/**
 * Wraps monitors' events in packets for the listener: the monitor type, the event name, the time
 * and the event.
 */
public final class PacketSink {
    public final PacketListener listener;

    public PacketSink(PacketListener listener) {
        this.listener = listener;
    }

    public void send(String monitorType, Object event) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("monitor", monitorType);
        payload.put("event", PacketTypes.check(event.getClass()));
        payload.put("time", System.currentTimeMillis());
        payload.put("data", event);
        listener.onPacket(new Packet.Event(payload));
    }
}
