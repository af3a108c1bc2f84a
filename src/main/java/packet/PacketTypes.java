package packet;

import com.cyrarix.sdk.core.message.Event;

/**
 * Packet types of the protocol and the names of event classes.
 */
public final class PacketTypes {
    /** A batch of events; its extra values are the first and last sequence id. */
    public static final int EVENTS = 10;
    /** The one request type that the server sends unencrypted. */
    public static final int PLAIN_REQUEST = 21;
    /** A response, encrypted with the key id of its request. */
    public static final int RESPONSE = 30;
    /** A response to an unencrypted request. */
    public static final int PLAIN_RESPONSE = 31;

    /**
     * The event name that the class's @Event gives; a class without one is refused.
     */
    public static String check(Class<?> eventClass) {
        Event event = eventClass.getAnnotation(Event.class);
        if (event == null) {
            throw new IllegalArgumentException(eventClass.getName() + " has no @Event");
        }
        return event.value();
    }
}
