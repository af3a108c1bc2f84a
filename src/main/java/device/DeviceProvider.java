package device;

/**
 * Source of the device's details.
 */
public interface DeviceProvider {
}
