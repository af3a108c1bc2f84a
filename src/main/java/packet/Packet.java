package packet;

import wire.message.IdentifiedPayload;

/**
 * A packet of the SDK's protocol: its type, extra values and the payload written as JSON.
 */
public interface Packet {
    int getType();

    int[] getArgs();

    Object getPayload();

    /**
     * A packet that waits for the next batch instead of going out at once.
     */
    interface Batchable extends Packet {
    }

    class Message implements Packet {
        public final int type;
        public final int[] args;
        public final Object payload;

        public Message(int type, int[] args, Object payload) {
            this.type = type;
            this.args = args;
            this.payload = payload;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int[] getArgs() {
            return args;
        }

        @Override
        public Object getPayload() {
            return payload;
        }
    }

    /**
     * A monitor's event.
     */
    final class Event extends Message implements Batchable {
        public Event(Object payload) {
            super(PacketTypes.EVENTS, new int[0], payload);
        }
    }

    /**
     * A request from the server: its id names the request, argument is the frame's first extra
     * value.
     */
    final class Decoded extends Message {
        public final String id;
        public final int argument;
        public final IdentifiedPayload<?> request;

        public Decoded(String id, int type, int argument, IdentifiedPayload<?> request) {
            super(type, new int[]{argument}, request);
            this.id = id;
            this.argument = argument;
            this.request = request;
        }
    }
}
