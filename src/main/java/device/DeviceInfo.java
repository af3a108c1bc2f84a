/*
 * Reads device details from Android settings, Build fields and system properties afresh on every
 * call. Only deviceId and kernelVersion are stored, and no method here writes them.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device details; the device id and kernel version are filled in once by their callers.
 */
public final class DeviceInfo implements DeviceProvider {
    public final Context context;
    public String deviceId;
    public String kernelVersion;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceName() {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        // Falls back to the Build model when the global device name setting is unset.
        return name != null ? name : Build.MODEL;
    }

    public Identity getIdentity() {
        return new Identity(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public boolean isEmulator() {
        // Matches common emulator markers in the build fingerprint, model and product; any one is
        // enough, for example a fingerprint starting with "generic".
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }

    public String readKernelVersion() {
        // System.getProperty returns null when os.version is unset.
        return System.getProperty("os.version");
    }

    public static final class Identity {
        public final String value;

        public Identity(String value) {
            this.value = value;
        }
    }
}
