/*
 * Builds a crash event from a throwable by collecting device, OS and app facts into three maps
 * grouped under "os", "device" and "app" contexts. Each probe runs in its own block, and most
 * catch and log their own failures and store null, so one failing probe rarely stops the rest. The
 * event also carries a random id, a UTC timestamp, the caller's level, the throwable's cause chain
 * and a debug image whose uuid is read from a bundled properties asset. The sdkClient field must
 * be set before createEvent is called, because the session data is read through it without a
 * check.
 */
package crash.report;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import crash.SdkClient;
import device.DeviceInfo;
import device.DeviceProvider;
import app.session.BuildConfig;
import app.session.SessionCoordinator;
import session.SessionManager.ClientSession;
import app.session.SessionState;
import util.BatteryUtils;
import util.Logger;

public final class EventFactory implements EventCreator {

    /**
     * Used only through a cast to DeviceInfo, for the emulator flag and the cached kernel version,
     * so the instance passed in must be a DeviceInfo.
     */
    public final DeviceProvider deviceProvider;
    public final Context context;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Times are written
     * in UTC to the second with no zone suffix and no fraction.
     */
    public static final ThreadLocal<DateFormat> isoDateFormat = new ThreadLocal() {
        @Override
        public Object initialValue() {
            DateFormat inst = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            inst.setTimeZone(TimeZone.getTimeZone("UTC"));
            return inst;
        }
    };

    /**
     * Not set by the constructor. createEvent casts it to ClientSession and reads host, token and
     * session state from it, so it must be assigned before the first event is built.
     */
    public SdkClient sdkClient;

    public EventFactory(final Context context,
                        final DeviceProvider deviceProvider) {
        this.context = context;
        this.deviceProvider = deviceProvider;
    }

    /**
     * True only when external storage is mounted and is not emulated, so an emulated volume that
     * shares the data partition is not reported a second time as external.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageEmulated();
    }

    /**
     * The level string is copied into the event unchanged. The three context maps are placed in
     * contexts before they are filled, so every later put appears in the returned event.
     */
    public final CrashEvent createEvent(final Throwable throwable, final String level) {

        final Map<String, Object> os = new HashMap<>();
        final Map<String, Object> app = new HashMap<>();
        final Map<String, Object> device = new HashMap<>();

        final Map<String, Map<String, Object>> contexts = new HashMap();
        contexts.put("os", os);
        contexts.put("device", device);
        contexts.put("app", app);

        // If the asset is missing or cannot be read, the IOException is swallowed and the uuid
        // stays at its initial value. If the file loads but lacks the key, getProperty returns
        // null and the uuid is null.
        final DebugMeta debugMeta;
        {
            String proguardUuids = "";
            try (InputStream stream = context.getResources().getAssets().open("sentry-debug-meta.properties")) {

                Properties properties = new Properties();
                properties.load(stream);
                proguardUuids = properties.getProperty("io.sentry.ProguardUuids");

            } catch (IOException e) {
                // a missing properties file leaves the uuid empty
            }

            DebugMeta.DebugImage debugImage = new DebugMeta.DebugImage(proguardUuids);
            debugMeta = new DebugMeta(debugImage);

        }

        // A random UUID with its dashes removed, leaving 32 hex characters.
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        // May be null for throwables created without a message, and it is passed on as is.
        final String message = throwable.getMessage();
        // Uses the current thread's formatter, so no locking is needed here.
        final String timestamp = isoDateFormat.get().format(new Date());

        // DEVICE
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);

        String family = null;
        try {
            // The first space-separated word of the model name; a model with no space yields the
            // whole model string.
            family = Build.MODEL.split(" ")[0];
        } catch (Exception e) {
            Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting device family.", e);
        }
        device.put("family", family);

        device.put("model_id", Build.ID);



        // Stays null when no sticky battery intent is returned or when either the level or the
        // scale extra is missing and reads as -1.
        Float batteryLevel = null;

            try {
                // Registering a null receiver only returns the last sticky broadcast for this
                // action and leaves nothing registered.
                final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                final Intent batteryStatus = context.registerReceiver(null, ifilter);
                if (batteryStatus != null) {
                    final int currentLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    final int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    if (currentLevel != -1 && scale != -1) {
                        batteryLevel = BatteryUtils.getBatteryLevel(currentLevel, scale);
                    }

                }
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting device battery level.", e);
            }
            device.put("battery_level", batteryLevel);


        // Only landscape and portrait are mapped; any other configuration value leaves the
        // orientation null.
        String orientation = null;
        {
            try {
                final int currentOrientation = context.getResources().getConfiguration().orientation;
                switch (currentOrientation) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        orientation = "landscape";
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        orientation = "portrait";
                        break;
                }
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting device orientation.", e);
            }
        }
        device.put("orientation", orientation);

        device.put("simulator", ((DeviceInfo) deviceProvider).isEmulator());
        // The first entry of the supported ABI list, which is the device's preferred ABI.
        device.put("arch", Build.SUPPORTED_ABIS[0]);

        Long storageSize = null;
        {
            try {
                final StatFs dataDirStats = new StatFs(Environment.getDataDirectory().getPath());
                // Total bytes are the block size times the block count. For example, 4096-byte
                // blocks times 1,000,000 blocks gives 4,096,000,000. Both values are longs, so
                // large partitions do not overflow int.
                storageSize = dataDirStats.getBlockSizeLong() * dataDirStats.getBlockCountLong();
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting total internal storage amount.", e);
            }
        }
        device.put("storage_size", storageSize);

        Long freeStorage = null;
        {
            try {
                final StatFs dataDirStats = new StatFs(Environment.getDataDirectory().getPath());
                // Uses available blocks rather than free blocks, so space reserved for the system
                // is left out of the count.
                freeStorage = dataDirStats.getBlockSizeLong() * dataDirStats.getAvailableBlocksLong();
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting unused internal storage amount.", e);
            }
        }
        device.put("free_storage", freeStorage);


                Long externalStorageSize = null;
        {
            try {
                // Both external values stay null when isExternalStorageMounted is false, as well
                // as on error.
                if (isExternalStorageMounted()) {
                    final StatFs dataDirStats = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    externalStorageSize = dataDirStats.getBlockSizeLong() * dataDirStats.getBlockCountLong();
                }
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting total external storage amount.", e);
            }
        }
        device.put("external_storage_size", externalStorageSize);

        Long externalFreeStorage = null;
        {
            try {
                if (isExternalStorageMounted()) {
                    final StatFs dataDirStats = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    externalFreeStorage = dataDirStats.getBlockSizeLong() * dataDirStats.getAvailableBlocksLong();
                }
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting unused external storage amount.", e);
            }
        }
        device.put("external_free_storage", externalFreeStorage);

        Boolean charging = null;
        {
            try {
                final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                final Intent intent = context.registerReceiver(null, intentFilter);
                if (intent != null) {
                    // A missing extra reads as -1. Only AC or USB counts as charging, so -1 or any
                    // other plugged value gives false. The value is null only when no battery
                    // intent is returned or an exception is thrown.
                    final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    charging = (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB);
                }
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting device charging state.", e);
            }
        }
        device.put("charging", charging);

        // network state
        {
            // Unlike the other probes, this block has no try, so an exception thrown here
            // propagates out of createEvent.
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Offline is reported both when there is no active network and when the active one is
            // not connected.
            device.put("online", networkInfo != null && networkInfo.isConnected());
        }

        // screen size
        DisplayMetrics displayMetrics = null;
        {
            try {
                displayMetrics = context.getResources().getDisplayMetrics();
            } catch (Exception e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting DisplayMetrics.", e);
            }
        }
        if (displayMetrics != null) {
            // The longer side is written first, so the resolution does not depend on orientation.
            // For example, a 1080 by 2340 portrait screen gives "2340x1080".
            final String screenResolution = String.valueOf(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels))
                    + "x"
                    + String.valueOf(Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            device.put("screen_resolution", screenResolution);
            device.put("screen_density", displayMetrics.density);
            device.put("screen_dpi", displayMetrics.densityDpi);
        }

        // memory info
        ActivityManager.MemoryInfo memoryInfo = null;
        {
            try {
                final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
            } catch (Exception e) {
                // Resetting to null makes sure a half-filled MemoryInfo is never reported; the
                // three memory fields are then left out of the map rather than set to null.
                memoryInfo = null;
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting MemoryInfo.", e);
            }
        }
        if (memoryInfo != null) {
            device.put("free_memory", memoryInfo.availMem);
            device.put("memory_size", memoryInfo.totalMem);
            device.put("low_memory", memoryInfo.lowMemory);
        }



        // OS
        os.put("name", "Android");
        os.put("version", Build.VERSION.RELEASE);
        os.put("build", Build.DISPLAY);
        // the kernel version is read once and cached on the device info
        final DeviceInfo deviceInfo = (DeviceInfo) deviceProvider;
        String kernelVersion;
        // Locks on the shared DeviceInfo so that concurrent events read the kernel version at most
        // once between them. A null result is not cached, so the next event tries again, and no
        // kernel_version key is added.
        synchronized (deviceInfo) {
            kernelVersion = deviceInfo.kernelVersion;
            if (kernelVersion == null) {
                kernelVersion = deviceInfo.readKernelVersion();
                deviceInfo.kernelVersion = kernelVersion;
            }
        }
        if (kernelVersion != null) {
            os.put("kernel_version", kernelVersion);
        }

        // root detection
        Boolean isRooted = null;
        {
            final String buildTags = Build.TAGS;
            // Builds signed with test keys count as rooted right away, and the file checks are
            // skipped.
            if (buildTags != null && buildTags.contains("test-keys")) {
                isRooted = true;
            } else {
                final String[] paths = new String[]{ "/data/local/bin/su",
                        "/data/local/su",
                        "/data/local/xbin/su",
                        "/sbin/su",
                        "/su/bin",
                        "/su/bin/su",
                        "/system/app/SuperSU",
                        "/system/app/SuperSU.apk",
                        "/system/app/Superuser",
                        "/system/app/Superuser.apk",
                        "/system/bin/failsafe/su",
                        "/system/bin/su",
                        "/system/sd/xbin/su",
                        "/system/xbin/daemonsu",
                        "/system/xbin/su" };
                // Stops at the first path that exists. A path whose check throws is logged and the
                // loop moves on to the next one.
                for (final String path : paths) {
                    try {
                        final File file = new File(path);
                        if (file.exists()) {
                            isRooted = true;
                            break;
                        }
                    } catch (Exception e) {
                        Logger.error("com.cyrarix.sdk.e.h.h.d", "Exception while attempting to detect whether the device is rooted", e);
                    }
                }
            }
            // Rooted is always a Boolean by this point: true from either test, otherwise false,
            // never null.
            if (isRooted == null) {
                isRooted = false;
            }
        }
        os.put("rooted", isRooted);

        // APP
        PackageInfo packageInfo = null;
        {
            try {
                final PackageManager packageManager = context.getPackageManager();
                final String packageName = context.getPackageName();
                // Flags 0 asks for basic package info only. If the package is not found, the three
                // app version fields are left out of the map.
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting package info.", e);
            }
        }

        if (packageInfo != null) {
            app.put("app_version", packageInfo.versionName);
            app.put("app_build", packageInfo.versionCode);
            app.put("app_identifier", packageInfo.packageName);
        }

        // SDK session
        final ClientSession clientSession = (ClientSession) sdkClient;

        // host, apiToken and the coordinator are read straight off the session, so the sdkClient
        // field must already hold a ClientSession.
        final String host = clientSession.host;
        final String token = clientSession.apiToken;

        final SessionCoordinator sessionCoordinator = clientSession.sdk.core.coordinator;
        final SessionState currentSessionState = sessionCoordinator.snapshot.state;
        final int sessionNumber = sessionCoordinator.getSessionId();

        String applicationName = null;
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final int stringId = applicationInfo.labelRes;
            // A zero label resource means there is no localized label, so the raw
            // nonLocalizedLabel is used when it exists. Otherwise the app name stays null.
            if (stringId == 0) {
                if (applicationInfo.nonLocalizedLabel != null) {
                    applicationName = applicationInfo.nonLocalizedLabel.toString();
                }
            } else {
                applicationName = context.getString(stringId);
            }
        } catch (Exception e) {
            Logger.error("com.cyrarix.sdk.e.h.h.d", "Error getting application name.", e);
        }

        app.put("app_name", applicationName);
        app.put("SDK host", host);
        app.put("SDK version", BuildConfig.VERSION_NAME);
        app.put("SDK api token", token);
        // Stores the enum constant name, so renaming a SessionState constant changes the reported
        // text.
        app.put("SDK state", currentSessionState.name());
        app.put("Session ID", sessionNumber);

        // Walks the throwable and its causes into a list, outermost first.
        final ExceptionChain exception = new ExceptionChain(throwable);

        return new CrashEvent(uuid,
                message,
                timestamp,
                level,
                contexts,
                exception,
                debugMeta);
    }
}
