/*
 * Holds the parts of a running session and moves packets between monitors, storage and the socket.
 * The packet listener sends batchable packets to the batcher's executor and encodes every other
 * packet to send at once. onBatch assigns each batch a sequence range, encodes it, and sends it
 * when the socket is connected or stores it otherwise. Socket callbacks become coordinator state
 * changes, checked against the current connection. Incoming frames are decoded and routed to
 * handlers. The constructor registers the hub with the session handler and the coordinator, so
 * their callbacks and tasks reach this instance.
 */
package app.session;

import androidx.annotation.NonNull;

import app.lifecycle.LifecycleScheduler;
import batch.AddPacketTask;
import batch.FlushTask;
import batch.PacketBatcher;
import cache.DiskCacheFactory;
import com.cyrarix.sdk.core.protocol.PacketException;
import crash.CrashSender;
import crypto.PayloadCipher;
import ext.core.Preconditions;
import foreground.LifecycleWatchdog;
import framing.Frame;
import handlers.EncryptionCheckHandler;
import handlers.PublicKeyHandler;
import handlers.SessionKeyHandler;
import json.TypeRegistry;
import network.SessionApi;
import okhttp3.WebSocket;
import packet.Packet;
import packet.PacketTypes;
import packetcodec.PacketCodec;
import requests.EncryptionCheckRequest;
import requests.PublicKeyRequest;
import requests.SessionKeyRequest;
import routing.DefaultRequestRouter;
import routing.RequestRouter;
import serial.SequenceCounter;
import socket.Connection;
import socket.WebSocketConnection;
import storage.PacketStore;
import util.Logger;
import util.Pair;
import transport.PacketListener;
import transport.SessionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * MonitorHub holds the components of a running session
 * and routes the packets of the monitors.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "unused", "EmptyMethod"})
public final class MonitorHub implements SessionCoordinator.StateListener,
        PacketBatcher.Listener, SessionHandler.Listener {

    // MonitorStarter adds only monitors whose onStart and onResume both succeeded; HookRunner
    // resumes exactly this list.
    public final List<Monitor> monitors = new ArrayList<>();
    public final PacketListener packetListener = new PacketListener() {
        @Override
        public void onPacket(Packet packet) {
            if (packet instanceof Packet.Batchable) {
                PacketBatcher queue = batcher;
                Packet.Batchable batchable = (Packet.Batchable) packet;
                // Submission holds the batcher's lock, the same lock startBatching holds while it
                // replaces the flush schedule. AddPacketTask runs later on the batcher's executor,
                // not on the caller's thread.
                synchronized (queue) {
                    queue.executor.execute(new AddPacketTask(queue, batchable));
                }
            } else {
                try {
                    // Non-batchable packets are encoded and sent at once, whatever the session
                    // state. The send result is not checked and nothing is stored, and an encode
                    // failure drops the packet silently.
                    sessionHandler.send(encoder.encode(packet));
                } catch (PacketException _e) {
                    // the packet is dropped
                }
            }
        }
    };

    public final boolean autoFlush; // If true, special functional for flushing data periodically
    public final SessionApi sessionApi;
    public final SessionHandler sessionHandler;
    public final LifecycleWatchdog lifecycle;
    public final PacketStore packetStore;
    public final RequestRouter router;
    public final DiskCacheFactory diskCacheFactory;
    public final SessionCoordinator coordinator;
    public final PacketCodec encoder;
    public final SequenceCounter sequenceCounter;
    public final Listener listener;
    public final LifecycleScheduler heartbeat;
    public final CrashSender crashReporter;
    public final PacketBatcher batcher;

    public MonitorHub(boolean autoFlush,
                      @NonNull SessionApi sessionApi,
                      @NonNull SessionHandler sessionHandler,
                      @NonNull LifecycleWatchdog lifecycle,
                      @NonNull PacketStore packetStore,
                      @NonNull Pair routerParts,
                      @NonNull DiskCacheFactory diskCacheFactory,
                      @NonNull SessionCoordinator coordinator,
                      @NonNull CrashSender crashReporter,
                      @NonNull PacketCodec encoder,
                      @NonNull SequenceCounter sequenceCounter,
                      @NonNull Listener listener) {
        // Bridges heartbeat events to the coordinator: disable sets DISABLED right away, while
        // enable is queued on the coordinator thread.
        LifecycleScheduler.Listener onEvent = new LifecycleScheduler.Listener() {
            @Override
            public void onMonitorDisabled() {
                coordinator.setState(SessionState.DISABLED);
            }

            /**
             * Monitors that DISABLED paused are resumed; at the start MonitorStarter resumes them.
             */
            @Override
            public void onMonitorEnabled() {
                coordinator.runOnCoordinator(new Runnable() {
                    @Override
                    public void run() {
                        if (coordinator.snapshot.state == SessionState.DISABLED) {
                            new HookRunner(MonitorHub.this).run();
                            coordinator.setState(SessionState.INITIAL);
                        }
                    }
                });
            }
        };
        this.autoFlush = autoFlush;
        this.sessionApi = sessionApi;
        this.sessionHandler = sessionHandler;
        // Setting the listener here routes the socket's open, close and frame callbacks to this
        // hub.
        this.sessionHandler.listener = this;
        this.lifecycle = lifecycle;
        this.packetStore = packetStore;

        DefaultRequestRouter router;
        // routerParts.first must be a TypeRegistry and routerParts.second a PayloadCipher, or these
        // casts throw.
        router = new DefaultRequestRouter((TypeRegistry) routerParts.first, packetListener);

        // All three key handlers share the same cipher. Only the session key handler is wrapped in
        // a HandlerWrapper, and it is wrapped with a null second argument.
        PublicKeyHandler publicKeyHandler = new PublicKeyHandler((PayloadCipher) routerParts.second);
        router.register(PublicKeyRequest.class, publicKeyHandler);

        SessionKeyHandler sessionKeyHandler = new SessionKeyHandler((PayloadCipher) routerParts.second);
        DefaultRequestRouter.HandlerWrapper wrapped = new DefaultRequestRouter.HandlerWrapper(sessionKeyHandler, null);
        router.register(SessionKeyRequest.class, wrapped);

        EncryptionCheckHandler checkHandler = new EncryptionCheckHandler((PayloadCipher) routerParts.second);
        router.register(EncryptionCheckRequest.class, checkHandler);
        this.router = router;

        this.diskCacheFactory = diskCacheFactory;
        this.coordinator = coordinator;
        // ClearPacketsTask and ConnectTask cast this component back to MonitorHub.
        this.coordinator.component = this;
        this.encoder = encoder;
        this.sequenceCounter = sequenceCounter;
        this.listener = listener;
        // The heartbeat and the batcher use the coordinator's scheduler, so their timed work
        // shares its executor.
        this.heartbeat = new LifecycleScheduler(coordinator.scheduler, 2000, onEvent);
        this.crashReporter = crashReporter;
        this.batcher = new PacketBatcher(coordinator.scheduler, this);
    }

    @Override
    public void startBatching(long flushInterval) {
        synchronized (batcher) {
            // For example, 500 cancels any earlier flush, then runs FlushTask at once and every
            // 500 ms after. A value of 0 or below throws before anything is cancelled.
            Preconditions.checkArgument(flushInterval > 0, "flushInterval must be more than 0");
            batcher.cancelFlush();
            batcher.flushFuture = batcher.executor.scheduleAtFixedRate(
                    new FlushTask(batcher),
                    0, flushInterval, TimeUnit.MILLISECONDS);
        }
    }

    public void disconnect() {
        // Cancels the call behind the current web socket, if there is one
        Connection current = sessionHandler.connectionFactory.current;
        // With no current connection nothing happens. Otherwise the connection must be a
        // WebSocketConnection, or the cast throws.
        if (current != null) {
            WebSocketConnection webSocketConnection = (WebSocketConnection) current;
            WebSocket webSocket = webSocketConnection.webSocket;
            if (webSocket != null) {
                webSocket.cancel();
            }
        }
    }

    /**
     * Runs on the coordinator thread. A batch gets the next sequence ids and goes out on the socket
     * when it is connected; otherwise, or if the socket refuses it, it is stored for the session.
     */
    @Override
    public void onBatch(List<Packet.Batchable> packets) {
        // For example, with the counter at 10 and three packets, start is 10, end is 12 and the
        // counter moves to 13. An empty list leaves the counter unchanged and makes end one less
        // than start.
        int start = sequenceCounter.sequence.getAndAdd(packets.size());
        int end = start + packets.size() - 1;
        List<Object> payloads = new ArrayList<>();
        for (Packet packet : packets) {
            payloads.add(packet.getPayload());
        }
        try {
            Frame frame = encoder.encode(new Packet.Message(PacketTypes.EVENTS, new int[]{start, end}, payloads));
            // The frame is stored when the state is anything but SOCKET_CONNECTED or when send
            // returns false; the stored row keeps the range, the session id and the encoded frame
            // bytes.
            if (coordinator.snapshot.state != SessionState.SOCKET_CONNECTED || !sessionHandler.send(frame)) {
                packetStore.insert(new storage.Packet(start, end, coordinator.getSessionId(), frame.length, frame.flag, frame.data));
            }
        } catch (PacketException e) {
            // An encode failure drops the whole batch after its ids were taken, so those sequence
            // numbers are never used.
            Logger.error(e);
        }
    }

    @Override
    public void onOpen(final Connection connection) {
        // Only a connection that was still connecting moves to SOCKET_CONNECTED; an open in any
        // other state is ignored.
        onSocketEvent(connection, SessionState.SOCKET_CONNECTING, SessionState.SOCKET_CONNECTED);
    }

    /**
     * A socket that fails while connecting or connected leads to a retry; events of a socket that
     * was replaced or dropped on purpose are ignored.
     */
    @Override
    public void onClosed(final Connection connection) {
        // Both checks are queued in this order and each requires its own starting state, so at
        // most one of them changes the state.
        onSocketEvent(connection, SessionState.SOCKET_CONNECTING, SessionState.SOCKET_CONNECTING_FAILED);
        onSocketEvent(connection, SessionState.SOCKET_CONNECTED, SessionState.SOCKET_DISCONNECTED);
    }

    public void onSocketEvent(final Connection connection, final SessionState from, final SessionState to) {
        coordinator.runOnCoordinator(new Runnable() {
            @Override
            public void run() {
                // The connection is compared by identity with the factory's current one, so
                // callbacks from a socket that was already replaced never change the state.
                if (sessionHandler.connectionFactory.current == connection
                        && coordinator.snapshot.state == from) {
                    coordinator.setState(to);
                }
            }
        });
    }

    /**
     * Decodes a frame from the server and hands the request to the router.
     */
    @Override
    public void onFrame(Connection connection, Frame frame) {
        try {
            // The decoded packet must be a Packet.Decoded. A failed decode, a failed cast or a
            // handler error is logged and the frame is dropped.
            router.route((Packet.Decoded) encoder.decode(frame));
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    // Declares no methods; the hub only stores the instance it is given.
    public interface Listener {
    }
}
