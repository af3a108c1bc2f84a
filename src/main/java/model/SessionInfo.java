/*
 * Holds the device and app details that a session start sends, as public final fields set once by
 * the constructor; SessionRequest carries one as its device field.
 */
package model;

/**
 * The device and app that start a session.
 */
public final class SessionInfo {
    public final String modelName;
    public final String deviceModel;
    public final String osName;
    public final String osVersion;
    public final String agentName;
    public final String agentVersion;
    public final String dictionaryHash;
    public final String deviceName;
    public final String deviceId;
    public final String identity;
    public final String appName;
    public final String versionName;
    public final String versionCode;
    public final String packageName;
    public final String installer;
    /**
     * The one boolean, last in the constructor's argument list.
     */
    public final boolean physicalDevice;

    /**
     * All sixteen arguments are positional and fifteen are strings, so a caller that swaps two of
     * them still compiles; each value is stored as given, with no checks, so nulls pass through.
     */
    public SessionInfo(String modelName, String deviceModel, String osName, String osVersion, String agentName,
                       String agentVersion, String dictionaryHash, String deviceName, String deviceId, String identity,
                       String appName, String versionName, String versionCode, String packageName, String installer,
                       boolean physicalDevice) {
        this.modelName = modelName;
        this.deviceModel = deviceModel;
        this.osName = osName;
        this.osVersion = osVersion;
        this.agentName = agentName;
        this.agentVersion = agentVersion;
        this.dictionaryHash = dictionaryHash;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.identity = identity;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.installer = installer;
        this.physicalDevice = physicalDevice;
    }
}
