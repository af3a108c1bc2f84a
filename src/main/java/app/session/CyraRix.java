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
    public MonitorHub.Listener callback = new MonitorHub.Listener() {
    };
    public final MonitorSettings settings;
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
        CertificatePinner.Builder policyList = new CertificatePinner.Builder();
        String[] pinList = new String[]{"sha256/6FoubLeca3dKK5ucZOHtoV4XUB3KTbFJHlVE5R7s8oQ="};
        for (String pin : pinList) {
            policyList.add("*.cyrarix.com", pin);
        }
        pinList = new String[]{"sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8="};
        for (String pin : pinList) {
            policyList.add("*.cyrarix.com", pin);
        }
        pinList = new String[]{"sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA="};
        for (String pin : pinList) {
            policyList.add("*.cyrarix.com", pin);
        }
        Object defaultPinner = CertificatePinner.DEFAULT;
        CertificatePinner pinner = verifyPinning ? policyList.build() : (CertificatePinner) defaultPinner;
        this.settings = settings;

        // Every monitor receives the settings before any argument check or wiring, so onConfigure
        // runs while router, sink, output and disk cache are still null.
        for (Monitor monitor : monitors) {
            monitor.onConfigure(this.settings);
        }

        // arguments
        Preconditions.checkArgument(!monitors.isEmpty(), "monitors can't be empty");
        // An empty monitor list fails the check above only after the loop, which then has run zero
        // times.
        Preconditions.checkNotNull(application, "application can't be null");

        boolean encrypted = false;
        if (encryptionKey != null) {
            encrypted = true;
        }
        // The debug flag follows whether an encryption key was given; it has no separate switch.
        DebugFlags.enabled = encrypted;

        DeviceInfo deviceInfo = new DeviceInfo(application);
        AndroidAppInfoProvider appInfoProvider = new AndroidAppInfoProvider(application);
        EventFactory eventFactory = new EventFactory(application, deviceInfo);

        CertificatePinner certificatePinner = pinner;
        OkHttpTransport networkConn = new OkHttpTransport(certificatePinner, serverUrl);
        // Unknown JSON fields are ignored, but a missing creator property fails deserialization.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES, true);

        // UncaughtExceptionHandler
        NetworkCrashSender senderNetwork = new NetworkCrashSender(networkConn, eventFactory, mapper);
        CrashFilter crashGuard = new CrashFilter("com.cyrarix.sdk", 0);
        CrashHandler eventSender = new CrashHandler(senderNetwork, crashGuard);
        // This replaces whatever default handler the process had before this point.
        Thread.setDefaultUncaughtExceptionHandler(eventSender);

        application.registerActivityLifecycleCallbacks(new ActivityTracker());

        TypeRegistry log = new TypeRegistry(1, null);
        AppLifecycleWatchdog lifecycleWatchdog = new AppLifecycleWatchdog(application);

        ThreadFactory logFactory = Executors.defaultThreadFactory();
        // The tag is the identity hash of the class, so it is not stable across processes.
        int serviceId = CustomDataStore.class.hashCode();
        // A single thread runs the dispatcher's work one task at a time, in submission order.
        ExecutorService logThread = Executors.newSingleThreadExecutor(
                new TaggedThreadFactory(
                        logFactory,
                        serviceId
                )
        );

        Pair assetBlobSink = new Pair(networkConn, mapper);
        ScheduleListener scheduleListener = new ScheduleListener() {
        };
        CustomDataStore attachDispatcher = new CustomDataStore(sessionTags, logThread, assetBlobSink, scheduleListener);

        PayloadCipher logger = new EncryptionProvider().create(encryptionKey);
        AppSessionInfo sessionLocator = new AppSessionInfo(application, appInfoProvider, deviceInfo);
        FlutterCheck cpuProvider = new FlutterCheck();
        ReactNativeCheck ramProvider = new ReactNativeCheck();
        PlatformDetector usageSource = new PlatformDetector(cpuProvider, ramProvider);

        // Fails fast with a NullPointerException if the provider returned null.
        logger.getClass();
        CipherHolder loggerHolder = new CipherHolder(false, logger);
        SessionStarter initializer = new SessionStarter(
                networkConn, sessionLocator, usageSource, attachDispatcher, loggerHolder, monitors, mapper, apiKey
        );

        AssetDictionaryLoader assetTelemetrySource = new AssetDictionaryLoader(application);
        PacketSerializer serializer = new PacketSerializer();
        SocketClientFactory headerFactory = new SocketClientFactory(certificatePinner);
        ConnectionFactory connFactory = new ConnectionFactory(serializer, headerFactory);
        SessionHandler connection = new SessionHandler(connFactory);

        PacketDbHelper dbHelper = new PacketDbHelper(application);
        PacketStore sender = new PacketStore(dbHelper);

        installerCheck = checkInstaller;
        installerGuard = new InstallerGuard(application);

        LifecycleConfig presenceSource = new LifecycleConfig();
        SessionCoordinator coordinator = new SessionCoordinator(presenceSource);

        // The internal disk cache is used only when no encryption key is given.
        DiskCacheFactory identity;
        if (encryptionKey == null) {
            identity = new InternalDiskCacheFactory(application);
        } else {
            identity = new NoopDiskCacheFactory();
        }

        // The order matters: MonitorHub casts first to TypeRegistry and second to PayloadCipher.
        Pair cacheSink = new Pair(log, logger);
        DeflateCompressor chunkHandler = new DeflateCompressor();
        // The deflate compressor is passed to the codec on its own and also heads the compressor list.
        Compressor[] chunkHandlers = new Compressor[]{
                chunkHandler, new DictionaryHolder(assetTelemetrySource)
        };
        List<Compressor> blobHandlers = Arrays.asList(chunkHandlers);
        JsonPacketCodec jsonCodec = new JsonPacketCodec(log);
        // Wrapping order: JSON inside compression, and the encryption guard outermost only when a
        // key is given.
        CompressionPacketCodec compression = new CompressionPacketCodec(jsonCodec, chunkHandler, blobHandlers);
        PacketCodec encoder = compression;
        if (encryptionKey != null) {
            EncryptionGuardCodec encryptionGuardCodec = new EncryptionGuardCodec(compression, logger);
            encoder = encryptionGuardCodec;
        }

        SequenceCounter deserializer = new SequenceCounter(0);
        core = new MonitorHub(
                autoFlush,
                initializer,
                connection,
                lifecycleWatchdog,
                sender,
                cacheSink,
                identity,
                coordinator,
                senderNetwork,
                encoder,
                deserializer,
                callback
        );

        // Set after the crash handler is installed, so events built before this line see no SDK
        // client.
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

        // Monitors run unless the installer package is in the guard's list. A failed lookup or a
        // null installer counts as not listed.
        boolean runMonitors = true;
        if (checkInstaller) {
            String installerPackageName = null;
            try {
                installerPackageName = installerGuard.context.getPackageManager().getInstallerPackageName(installerGuard.context.getPackageName());
            } catch (Throwable th) {
                // ignore
            }

            boolean installerListed = installerPackageName != null && installerGuard.installers.contains(installerPackageName);
            runMonitors = !installerListed;
        }

        if (runMonitors) {
            PacketListener connectListener = core.packetListener;

            PacketSink coupling = new PacketSink(connectListener);
            // All monitors share one PacketSink, each with its own SinkOutput. A monitor whose
            // attach throws is only logged, but it stays in the list handed to MonitorStarter.
            for (Monitor monitor : monitors) {
                try {
                    DiskCache pendingAssets = core.diskCacheFactory.createDiskCache(monitor.getType());
                    SamplerScheduler storageStub = new SamplerScheduler(coupling);
                    monitor.attach(application, core.router, coupling, storageStub, pendingAssets);
                } catch (Throwable th) {
                    Logger.error(th);
                }
            }

            // Without autoFlush, the heartbeat is enabled. If an activity is already resumed it
            // goes to the foreground now; otherwise timeoutTask fires after 2000 ms, the same
            // interval the heartbeat is built with.
            if (!core.autoFlush) {
                LifecycleScheduler heartbeat = core.heartbeat;
                heartbeat.enabled = true;
                if (heartbeat.activeCount > 0) {
                    heartbeat.enable();
                } else {
                    heartbeat.scheduledTask = heartbeat.executor.schedule(heartbeat.stopRunnable, 2000, TimeUnit.MILLISECONDS);
                }
            }

            SessionCoordinator worker = core.coordinator;
            List snapshotTelemetrySources = monitors;
            // Clears stale packets first, then starts the monitors on the coordinator
            Runnable doWithDiffBlob = new MonitorStarter(core, snapshotTelemetrySources);
            // On the coordinator this clears stale packets, starts the monitors, and only then
            // sets the state to INITIAL.
            worker.runOnCoordinator(new ClearPacketsTask(worker, doWithDiffBlob));
        }
    }

    // Hands the cipher to SessionStarter as its callback.
    public static final class CipherHolder implements SessionStarter.Callback {
        public final PayloadCipher cipher;

        private CipherHolder(boolean auth, PayloadCipher cipher) {
            this.cipher = cipher;
        }
    }
}
