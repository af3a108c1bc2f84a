package network;

/**
 * Source of the device and app details that a session start sends.
 */
public interface SessionInfoSource {
}
