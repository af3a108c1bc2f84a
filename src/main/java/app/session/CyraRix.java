/*
 * Builds the SDK's object graph in one constructor and, unless the installer check blocks it,
 * starts the monitors. Every monitor first receives the settings. Then the HTTP transport, JSON
 * mapper, crash handling, custom data store, cipher, session starter, socket factory, packet store
 * and packet codecs are created and passed to a MonitorHub. Each monitor is attached to the hub's
 * router and to one shared packet sink. The heartbeat is armed when autoFlush is off. Finally a
 * ClearPacketsTask queued on the coordinator wipes stored packets before MonitorStarter starts the
 * monitors.
 */
package app.session;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AndroidAppInfoProvider;
import app.http.DebugFlags;
import app.lifecycle.LifecycleScheduler;
import app.lifecycle.LifecycleConfig;
import app.lifecycle.ScheduleListener;
import blob.DeflateCompressor;
import cache.DiskCache;
import cache.DiskCacheFactory;
import cache.InternalDiskCacheFactory;
import cache.NoopDiskCacheFactory;
import com.cyrarix.sdk.dictionary.asset.AssetDictionaryLoader;
import com.cyrarix.sdk.dictionary.asset.DictionaryHolder;
import compression.Compressor;
import config.MonitorSettings;
import crash.CrashFilter;
import crash.CrashHandler;
import crash.NetworkCrashSender;
import crash.report.EventFactory;
import crypto.PayloadCipher;
import data.CustomDataStore;
import device.DeviceInfo;
import ext.core.Preconditions;
import foreground.AppLifecycleWatchdog;
import installer.InstallerGuard;
import json.TypeRegistry;
import lifecycle.ActivityTracker;
import network.AppSessionInfo;
import network.OkHttpTransport;
import network.SessionStarter;
import packet.PacketSink;
import packetcodec.CompressionPacketCodec;
import packetcodec.EncryptionGuardCodec;
import packetcodec.JsonPacketCodec;
import packetcodec.PacketCodec;
import okhttp3.CertificatePinner;
import platform.PlatformDetector;
import sampling.SamplerScheduler;
import serial.SequenceCounter;
import serial.PacketSerializer;
import socket.ConnectionFactory;
import socket.SocketClientFactory;
import storage.PacketDbHelper;
import storage.PacketStore;
import transport.PacketListener;
import transport.SessionHandler;
import usage.FlutterCheck;
import usage.ReactNativeCheck;
import session.SessionManager.ClientSession;
import util.Logger;
import util.Pair;
import util.TaggedThreadFactory;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * CyraRix wires the SDK components together and starts the registered monitors.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public final class CyraRix {

    public static volatile CyraRix instance;
    public static final Object lock = new Object();
    // An empty MonitorHub.Listener is handed to the hub; the interface declares no methods, so
    // there is nothing to override.
    public MonitorHub.Listener callback = new MonitorHub.Listener() {
    };
    public final MonitorSettings settings;
    // This only records the flag; the local checkInstaller argument is what decides below whether
    // monitors run.
    public final boolean installerCheck;
    public final InstallerGuard installerGuard;
    public final MonitorHub core;

    public CyraRix(@NonNull List<Monitor> monitors,
                      @NonNull Application application,
                      @NonNull String serverUrl,
                      @NonNull String apiKey,
                      @Nullable String encryptionKey,
                      boolean autoFlush,
                      boolean checkInstaller,
                      boolean verifyPinning,
                      @NonNull Map<String, String> sessionTags,
                      MonitorSettings settings) {
        // Three one-pin arrays are added in turn for the same wildcard host, so the pinner holds
        // three accepted hashes for it. With OkHttp a matching host passes when its certificate
        // chain matches any one of them.
        CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
        String[] pinList = new String[]{"sha256/6FoubLeca3dKK5ucZOHtoV4XUB3KTbFJHlVE5R7s8oQ="};
        for (String pin : pinList) {
            pinnerBuilder.add("*.cyrarix.com", pin);
        }
        pinList = new String[]{"sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8="};
        for (String pin : pinList) {
            pinnerBuilder.add("*.cyrarix.com", pin);
        }
        pinList = new String[]{"sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA="};
        for (String pin : pinList) {
            pinnerBuilder.add("*.cyrarix.com", pin);
        }
        // With verifyPinning false the built pins are dropped and CertificatePinner.DEFAULT, which
        // holds no pins, is passed to both the HTTP transport and the socket client factory.
        CertificatePinner pinner = verifyPinning ? pinnerBuilder.build() : CertificatePinner.DEFAULT;
        this.settings = settings;

        // Every monitor receives the settings before any argument check or wiring, so onConfigure
        // runs while router, sink, output and disk cache are still null.
        for (Monitor monitor : monitors) {
            monitor.onConfigure(this.settings);
        }

        // arguments
        Preconditions.checkArgument(!monitors.isEmpty(), "monitors can't be empty");
        Preconditions.checkNotNull(application, "application can't be null");

        // The flag is set true exactly when an encryption key is passed, independent of the other
        // arguments.
        DebugFlags.enabled = encryptionKey != null;

        DeviceInfo deviceInfo = new DeviceInfo(application);
        AndroidAppInfoProvider appInfoProvider = new AndroidAppInfoProvider(application);
        EventFactory eventFactory = new EventFactory(application, deviceInfo);

        OkHttpTransport transport = new OkHttpTransport(pinner, serverUrl);
        // The mapper ignores unknown JSON properties but fails when a creator property is missing.
        // This one instance is shared by the crash sender, the custom data transport and the
        // session starter.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES, true);

        // UncaughtExceptionHandler
        NetworkCrashSender crashSender = new NetworkCrashSender(transport, eventFactory, mapper);
        CrashFilter crashFilter = new CrashFilter("com.cyrarix.sdk", 0);
        CrashHandler crashHandler = new CrashHandler(crashSender, crashFilter);
        // This replaces the process-wide handler used by any thread that has none of its own; this
        // constructor does not read or keep the handler that was set before.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // This ActivityTracker is not stored here; it just receives every activity lifecycle
        // callback of the application from now on.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());

        TypeRegistry typeRegistry = new TypeRegistry(1, null);
        AppLifecycleWatchdog lifecycleWatchdog = new AppLifecycleWatchdog(application);

        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        // The tag is the hash code of the CustomDataStore class object. It stays the same for the
        // life of the process and is passed to every thread the factory makes.
        int trafficTag = CustomDataStore.class.hashCode();
        // A single thread runs the custom data store's work one task at a time, in submission order.
        ExecutorService customDataExecutor = Executors.newSingleThreadExecutor(
                new TaggedThreadFactory(
                        defaultThreadFactory,
                        trafficTag
                )
        );

        // The pair gives the custom data store the same HTTP transport and mapper the session
        // starter uses.
        Pair customDataTransport = new Pair(transport, mapper);
        ScheduleListener scheduleListener = new ScheduleListener() {
        };
        CustomDataStore customData = new CustomDataStore(sessionTags, customDataExecutor, customDataTransport, scheduleListener);

        PayloadCipher cipher = new EncryptionProvider().create(encryptionKey);
        AppSessionInfo sessionInfo = new AppSessionInfo(application, appInfoProvider, deviceInfo);
        FlutterCheck flutterCheck = new FlutterCheck();
        ReactNativeCheck reactNativeCheck = new ReactNativeCheck();
        PlatformDetector platformDetector = new PlatformDetector(flutterCheck, reactNativeCheck);

        // getClass throws NullPointerException when create returned null, which stops construction
        // before the cipher reaches the holder, the router or the codec.
        cipher.getClass();
        // The holder keeps only the cipher; the boolean passed here is not stored.
        CipherHolder cipherHolder = new CipherHolder(false, cipher);
        // The session starter gets the full monitors list, including monitors whose attach later
        // throws.
        SessionStarter sessionStarter = new SessionStarter(
                transport, sessionInfo, platformDetector, customData, cipherHolder, monitors, mapper, apiKey
        );

        AssetDictionaryLoader dictionaryLoader = new AssetDictionaryLoader(application);
        PacketSerializer serializer = new PacketSerializer();
        SocketClientFactory socketClientFactory = new SocketClientFactory(pinner);
        ConnectionFactory connectionFactory = new ConnectionFactory(serializer, socketClientFactory);
        SessionHandler sessionHandler = new SessionHandler(connectionFactory);

        // ClearPacketsTask later reaches this helper through the hub to delete the packets table,
        // and onBatch inserts into it through the store.
        PacketDbHelper dbHelper = new PacketDbHelper(application);
        PacketStore packetStore = new PacketStore(dbHelper);

        installerCheck = checkInstaller;
        installerGuard = new InstallerGuard(application);

        LifecycleConfig lifecycleConfig = new LifecycleConfig();
        // The coordinator has no component yet; the MonitorHub constructor sets itself there, and
        // the tasks queued below depend on that.
        SessionCoordinator coordinator = new SessionCoordinator(lifecycleConfig);

        DiskCacheFactory diskCacheFactory;
        // Without an encryption key each monitor gets an internal disk cache for its type. With
        // any key every monitor gets the no-op factory's cache instead.
        if (encryptionKey == null) {
            diskCacheFactory = new InternalDiskCacheFactory(application);
        } else {
            diskCacheFactory = new NoopDiskCacheFactory();
        }

        // The order matters: MonitorHub casts first to TypeRegistry and second to PayloadCipher.
        Pair routerParts = new Pair(typeRegistry, cipher);
        DeflateCompressor deflateCompressor = new DeflateCompressor();
        // The deflate compressor is passed to the codec on its own and also heads the compressor
        // list.
        Compressor[] compressorArray = new Compressor[]{
                deflateCompressor, new DictionaryHolder(dictionaryLoader)
        };
        List<Compressor> compressors = Arrays.asList(compressorArray);
        JsonPacketCodec jsonCodec = new JsonPacketCodec(typeRegistry);
        // The compression codec wraps the JSON codec. It gets the deflate compressor twice: once
        // alone and once as the first entry of the list.
        CompressionPacketCodec compression = new CompressionPacketCodec(jsonCodec, deflateCompressor, compressors);
        PacketCodec encoder = compression;
        // With a key the guard becomes the outermost codec handed to MonitorHub; without one the
        // compression codec is used directly.
        if (encryptionKey != null) {
            encoder = new EncryptionGuardCodec(compression, cipher);
        }

        // MonitorHub.onBatch takes consecutive id ranges from this counter with getAndAdd, so
        // every batch of one SDK instance draws from the same sequence.
        SequenceCounter sequenceCounter = new SequenceCounter(0);
        // The session starter goes in as the hub's SessionApi, and the hub keeps the crash sender
        // as its crash reporter.
        core = new MonitorHub(
                autoFlush,
                sessionStarter,
                sessionHandler,
                lifecycleWatchdog,
                packetStore,
                routerParts,
                diskCacheFactory,
                coordinator,
                crashSender,
                encoder,
                sequenceCounter,
                callback
        );

        // This is set after the crash handler is installed. The crash sender holds this same event
        // factory, so it sees the client session from here on. Each version getter returns the
        // matching BuildConfig constant.
        eventFactory.sdkClient = new ClientSession(this, serverUrl, apiKey) {
            @Override
            public int getSdkVersionCode() {
                return BuildConfig.VERSION_CODE;
            }

            @Override
            public String getSdkVersionName() {
                return BuildConfig.VERSION_NAME;
            }

            @Override
            public String getSdkArtifactName() {
                return BuildConfig.ARTIFACT_NAME;
            }

            @Override
            public String getSdkEnvName() {
                return BuildConfig.ENV_NAME;
            }
        };

        boolean runMonitors = true;
        if (checkInstaller) {
            String installerPackageName = null;
            try {
                // If the package manager call throws, the name stays null and the check below lets
                // monitors run.
                installerPackageName = installerGuard.context.getPackageManager().getInstallerPackageName(installerGuard.context.getPackageName());
            } catch (Throwable th) {
                // ignore
            }

            // For example, a name found in the guard's installer list gives installerListed true,
            // so runMonitors is false. A null name, or one not in the list, keeps runMonitors
            // true.
            boolean installerListed = installerPackageName != null && installerGuard.installers.contains(installerPackageName);
            runMonitors = !installerListed;
        }

        // When this is false the hub still exists, but no monitor is attached, the heartbeat is
        // left alone and no cleanup or start task is queued, so stored packets stay in the table.
        if (runMonitors) {
            PacketListener packetListener = core.packetListener;

            PacketSink sink = new PacketSink(packetListener);
            // All monitors share one PacketSink, each with its own SamplerScheduler. A monitor whose
            // attach throws is only logged, but it stays in the list handed to MonitorStarter.
            for (Monitor monitor : monitors) {
                try {
                    // Each monitor gets a disk cache picked by its type and its own
                    // SamplerScheduler, which goes into attach's output slot, while all of them
                    // share one sink feeding the hub's packet listener.
                    DiskCache diskCache = core.diskCacheFactory.createDiskCache(monitor.getType());
                    SamplerScheduler scheduler = new SamplerScheduler(sink);
                    monitor.attach(application, core.router, sink, scheduler, diskCache);
                } catch (Throwable th) {
                    Logger.error(th);
                }
            }

            // The heartbeat is armed only when autoFlush is off.
            if (!core.autoFlush) {
                LifecycleScheduler heartbeat = core.heartbeat;
                heartbeat.enabled = true;
                // With monitors already active it is enabled at once. Otherwise its stop runnable
                // fires after 2000 ms on the scheduler's executor, the same delay the hub gave it.
                if (heartbeat.activeCount > 0) {
                    heartbeat.enable();
                } else {
                    heartbeat.scheduledTask = heartbeat.executor.schedule(heartbeat.stopRunnable, 2000, TimeUnit.MILLISECONDS);
                }
            }

            SessionCoordinator worker = core.coordinator;
            // Clears stale packets first, then starts the monitors on the coordinator
            Runnable startMonitors = new MonitorStarter(core, monitors);
            // The coordinator runs this task: first the pending batch and the packets table are
            // wiped, then MonitorStarter starts the monitors, then the state returns to INITIAL.
            worker.runOnCoordinator(new ClearPacketsTask(worker, startMonitors));
        }
    }

    // The holder is the SessionStarter.Callback given to the session starter. Its constructor is
    // private, so only CyraRix creates it, and it stores just the cipher.
    public static final class CipherHolder implements SessionStarter.Callback {
        public final PayloadCipher cipher;

        private CipherHolder(boolean auth, PayloadCipher cipher) {
            this.cipher = cipher;
        }
    }
}
