/*
 * Drives a session through a state machine in which each requested change becomes a
 * StateTransition run on a single scheduled coordinator thread, inline when already on it and
 * queued otherwise. A transition swaps in a new immutable snapshot of state, retry count and
 * server connection info, then does that state's work through the component cast to MonitorHub:
 * starting the session over the API, opening the socket, resending stored packets, or waiting with
 * exponential backoff before the next connect attempt. Failure states lead back to INITIAL with
 * more attempts, and DISABLED halts work until INITIAL is requested.
 */
package app.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrarix.sdk.core.error.ApiException;
import com.cyrarix.sdk.error.SessionStartException;

import crash.NetworkCrashSender;
import crash.report.CrashEvent;

import framing.Frame;
import storage.Packet;

import java.net.ConnectException;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import reporting.ReportTask;
import app.lifecycle.LifecycleConfig;
import model.SessionResponse;
import util.Logger;
import concurrency.NamedThreadFactory;

/**
 * SessionCoordinator is finite state machine.
 * It manages session state and algorithm of reconnect in case of disconnection
 */
public final class SessionCoordinator {

    /**
     * Marker type with no members; every use in this class casts the held component to MonitorHub.
     */
    public interface StateListener {

    }

    /**
     * Immutable record of the machine's position; updates build a new instance, so state, attempts
     * and connection info are always read together from one object.
     */
    public static final class SessionSnapshot {
        @NonNull public final SessionState state;

        /**
         * Count of consecutive failed tries, used by INITIAL to pick the backoff delay; STARTED
         * and SOCKET_CONNECTED reset it to 0.
         */
        public final int attempts;

        /**
         * Server reply holding session id, token and server URL; null until the first successful
         * start.
         */
        @Nullable public final SessionResponse connectionInfo;

        public SessionSnapshot(@NonNull SessionState state, int attempts, @Nullable SessionResponse connectionInfo) {
            this.state = state;
            this.attempts = attempts;
            this.connectionInfo = connectionInfo;
        }
    }

    public final LifecycleConfig config;
    /**
     * Must hold a MonitorHub before most transitions run, because their case bodies cast it
     * without a check.
     */
    public StateListener component;
    public final ScheduledExecutorService scheduler;
    /**
     * Replaced whole on each change rather than mutated; only the transition code and
     * setConnectionInfo assign it.
     */
    public SessionSnapshot snapshot;

    public SessionCoordinator(LifecycleConfig config) {
        // Starts DISABLED with no attempts, so nothing happens until INITIAL is requested, the
        // only state accepted out of DISABLED.
        this.snapshot = new SessionSnapshot(SessionState.DISABLED, 0, null);
        this.scheduler = Executors.newSingleThreadScheduledExecutor(
                new NamedThreadFactory("cyrarix.session-coordinator")
        );
        this.config = config;
    }

    /**
     * Requests a transition of the session to the given state
     * @param state expected new state of session
     */
    public final void setState(@NonNull SessionState state) {
        // change state only on state coordinator thread
        runOnCoordinator(new StateTransition(this, state));
    }

    /**
     * When the current thread's name matches the name given to the scheduler's thread factory, the
     * runnable runs at once on the caller's stack, so a transition started from inside another
     * transition finishes before the outer one continues; any other caller's runnable is queued
     * behind earlier tasks.
     */
    public final void runOnCoordinator(Runnable runnable) {
        if (Thread.currentThread().getName().equalsIgnoreCase("cyrarix.session-coordinator")) {
            runnable.run();
        } else {
            scheduler.execute(runnable);
        }
    }

    /**
     * 0 means no session yet; the packet table uses the same 0 to mark rows stored before a
     * session existed.
     */
    public int getSessionId() {
        return snapshot.connectionInfo != null ? snapshot.connectionInfo.sessionId : 0;
    }

    public void setConnectionInfo(SessionResponse info) {
        // Only a change between two known sessions resets the sequence; the first session after
        // start (no previous info) keeps the counter as it is.
        if (snapshot.connectionInfo != null && getSessionId() != info.sessionId) {
            // if new session id is different from previous then we should reset socketConnectionSequence
            ((MonitorHub) component).sequenceCounter.sequence.set(1);
        }
        // State and attempts are carried over; the STARTED transition that follows zeroes
        // attempts.
        this.snapshot = new SessionSnapshot(snapshot.state, snapshot.attempts, info);
        setState(SessionState.STARTED);
    }

    /**
     * Implementation of session state machine
     */
    public static class StateTransition implements Runnable {

        public final SessionCoordinator coordinator;

        public final SessionState state;

        public StateTransition(SessionCoordinator coordinator, SessionState state) {
            this.coordinator = coordinator;
            this.state = state;
        }

        @Override
        public void run() {
            // Captured before the checks, so both guards and the copied attempts and info refer to
            // one consistent snapshot.
            SessionSnapshot old = coordinator.snapshot;

            // Requesting the current state again is a no-op, so repeated requests cause no
            // duplicate work.
            if (old.state == state) {
                return;
            }

            // A disabled session ignores everything except a restart through INITIAL.
            if (old.state == SessionState.DISABLED && state != SessionState.INITIAL) {
                return;
            }

            coordinator.snapshot = new SessionSnapshot(state, old.attempts, old.connectionInfo);

            // Switches on the state just stored; case bodies may request further transitions,
            // which can run inline and replace the snapshot before the case returns.
            switch (coordinator.snapshot.state) {
                case DISABLED:
                    ((MonitorHub) coordinator.component).disconnect();
                    ((MonitorHub) coordinator.component).batcher.release();

                    // Pauses each monitor after the socket is closed and the batcher released.
                    for (Monitor monitor : ((MonitorHub) coordinator.component).monitors) {
                        monitor.onPause();
                    }
                    break;

                // Closes any socket and resumes batching every 500 ms while the next connect
                // attempt waits.
                case INITIAL: {
                    ((MonitorHub) coordinator.component).disconnect();
                    ((MonitorHub) coordinator.component).startBatching(500L);

                    // exponential backoff, the first attempt starts immediately
                    int attempts = coordinator.snapshot.attempts;
                    // The cast truncates, e.g. attempts 2 gives e^1 * 100 = 271.8, stored as 271
                    // ms; attempts 7 gives 40342 ms and 8 gives 109663, clamped to 60000.
                    long timeToWait;
                    if (attempts == 0) {
                        timeToWait = 0L;
                    } else {
                        // Delay in ms is 100 * e^(attempts - 1): 1 gives 100, 2 about 271, 3 about
                        // 738, 4 about 2008, up to one minute from 8 on.
                        timeToWait = Math.min((long) (Math.exp(attempts - 1) * 100.0), 60000L);
                    }

                    // The connect attempt runs later on the same single scheduler thread, so it
                    // cannot overlap a transition.
                    coordinator.scheduler.schedule(new ConnectTask(coordinator), timeToWait, TimeUnit.MILLISECONDS);
                    break;
                }

                case TRYING_TO_CONNECT:
                    // Makes sure a retry after a failure here waits at least 100 ms instead of
                    // starting at once.
                    if (coordinator.snapshot.attempts == 0) {
                        incrementAttempts(coordinator);
                    }
                    break;

                case STARTING: {
                    ((MonitorHub) coordinator.component).disconnect();

                    // Reuses the token of the previous session if there is one, otherwise asks for
                    // a new session with null.
                    String token = coordinator.snapshot.connectionInfo != null ? coordinator.snapshot.connectionInfo.token : null;
                    MonitorHub hub = (MonitorHub) coordinator.component;
                    try {
                        // Blocking call on the coordinator thread; on success setConnectionInfo
                        // stores the reply and moves on to STARTED.
                        SessionResponse info = hub.sessionApi.startSession(token);
                        hub.coordinator.setConnectionInfo(info);
                    } catch (ConnectException e) {
                        // A network-level failure is treated as temporary and retried with backoff
                        // through START_FAILED.
                        Logger.debug("onSessionStartFailed: %s", e);
                        hub.coordinator.setState(SessionState.START_FAILED);
                    } catch (SessionStartException e) {
                        // Errors caused by account or key setup move to DISABLED, which ends
                        // retries; any other error type goes to START_FAILED and is retried.
                        switch (e.errorType) {
                            case APP_LOCKED:
                                Logger.error("Application was locked");
                                hub.coordinator.setState(SessionState.DISABLED);
                                break;
                            case APP_NOT_FOUND:
                                Logger.error("Application doesn't exist. Maybe your API KEY is invalid");
                                hub.coordinator.setState(SessionState.DISABLED);
                                break;
                            case INVALID_PARAMS:
                                Logger.error("Attempt to start session with invalid arguments");
                                hub.coordinator.setState(SessionState.DISABLED);
                                break;
                            case BILLING_REQUIRED:
                                Logger.error("You have run out your traffic limits. You can buy additional traffic on CyraRix web");
                                hub.coordinator.setState(SessionState.DISABLED);
                                break;
                            case PLATFORM_MISMATCH:
                                Logger.error("Current API KEY relates to another platform");
                                hub.coordinator.setState(SessionState.DISABLED);
                                break;
                            case ENCRYPTION_REQUIRED:
                            case MISSING_SDK_PUBLIC_KEY:
                                Logger.error("Current application has enabled encryption. You should specify public key");
                                hub.coordinator.setState(SessionState.DISABLED);
                                break;
                            default:
                                Logger.error("Session start failed. %s", e.errorType);
                                hub.coordinator.setState(SessionState.START_FAILED);
                                break;
                        }
                    } catch (ApiException e) {
                        // Other API errors disable the session and send a warning crash event.
                        hub.coordinator.setState(SessionState.DISABLED);
                        NetworkCrashSender reporter = (NetworkCrashSender) hub.crashReporter;
                        CrashEvent event = reporter.eventFactory.createEvent(e, "warning");
                        Future<?> future = reporter.executor.submit(new ReportTask(reporter, event));
                        try {
                            // Waits for the report to finish, so the coordinator thread is held
                            // until the send completes or fails.
                            future.get();
                        } catch (InterruptedException | ExecutionException ignored) {
                            // a failed report is ignored
                        }
                    }
                    break;
                }

                case STARTED: {
                    ((MonitorHub) coordinator.component).disconnect();
                    // A successful start clears the failure count before the socket is opened.
                    coordinator.snapshot = new SessionSnapshot(coordinator.snapshot.state, 0, coordinator.snapshot.connectionInfo);
                    SessionResponse info = coordinator.snapshot.connectionInfo;
                    MonitorHub hub = (MonitorHub) coordinator.component;
                    // Records SOCKET_CONNECTING before connecting, so a failure inside connect
                    // moves on from that state.
                    hub.coordinator.setState(SessionState.SOCKET_CONNECTING);
                    try {
                        // Builds "<serverUrl>/create?connectionToken=<token>"; a null info, a
                        // malformed URI or a connect error all land in the catch below.
                        URI uri = URI.create(String.format(Locale.US, "%s/create?connectionToken=%s", info.serverUrl, info.token));
                        hub.sessionHandler.connect(uri);
                    } catch (Exception e) {
                        Logger.debug("onSocketConnectionFailed: %s", e);
                        // Leads on through SOCKET_DISCONNECTED to another INITIAL retry.
                        hub.coordinator.setState(SessionState.SOCKET_CONNECTING_FAILED);
                    }
                    break;
                }

                case START_FAILED:
                    // If this runs inline, INITIAL computes its delay from the count before the
                    // increment below, e.g. attempts 1 waits 100 ms and then becomes 2.
                    changeState(coordinator, SessionState.INITIAL);
                    incrementAttempts(coordinator);
                    break;

                case SOCKET_CONNECTING:
                    break;

                case SOCKET_DISCONNECTED:
                    // Increments before returning to INITIAL, so the delay already uses the new
                    // count.
                    incrementAttempts(coordinator);
                    changeState(coordinator, SessionState.INITIAL);
                    break;

                case SOCKET_CONNECTING_FAILED:
                    changeState(coordinator, SessionState.SOCKET_DISCONNECTED);
                    break;

                case SOCKET_CONNECTED: {
                    // A live socket clears the failure count and stops the batcher while stored
                    // packets are flushed.
                    coordinator.snapshot = new SessionSnapshot(coordinator.snapshot.state, 0, coordinator.snapshot.connectionInfo);
                    ((MonitorHub) coordinator.component).batcher.release();
                    int sessionId = coordinator.getSessionId();
                    MonitorHub hub = (MonitorHub) coordinator.component;

                    // packets stored without a session belong to the current one, packets of other sessions are dropped
                    SQLiteDatabase writableDatabase = hub.packetStore.helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("sessionId", Integer.valueOf(sessionId));
                    // Rows saved under session 0 are claimed by the current session before rows of
                    // any other session are deleted.
                    writableDatabase.update("packets", values, "sessionId = ?", new String[]{String.valueOf(0)});
                    writableDatabase.delete("packets", "sessionId != ?", new String[]{String.valueOf(sessionId)});

                    // send stored packets in chunks of at most 100 rows and about 1 MB
                    while (DatabaseUtils.queryNumEntries(hub.packetStore.helper.getReadableDatabase(), "packets") > 0L) {
                        SQLiteOpenHelper helper = hub.packetStore.helper;
                        List<Packet> packets;
                        Cursor cursor = null;
                        try {
                            LinkedList<Packet> batch = new LinkedList<>();
                            packets = batch;
                            SQLiteDatabase database = helper.getWritableDatabase();
                            cursor = database.query("packets",
                                    new String[]{"startSequenceId", "endSequenceId", "sessionId", "realSize",
                                            "compressionType", "packet"}, "sessionId=?",
                                    new String[]{Integer.toString(sessionId)}, null, null, "startSequenceId",
                                    Integer.toString(100));
                            // The size check comes before each row is added, so a batch can pass 1
                            // MiB by its last blob, e.g. two 600 KB rows make a 1.2 MB batch.
                            int size = 0;
                            byte[] data;
                            for (; size < 1048576 && cursor.moveToNext(); size += data.length) {
                                batch.add(new Packet(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
                                        cursor.getLong(3), (byte) cursor.getInt(4), data = cursor.getBlob(5)));
                            }
                            // Rows are ordered by startSequenceId and only the current session's
                            // remain, so deleting up to the last read start removes exactly this
                            // batch.
                            if (!batch.isEmpty()) {
                                database.delete("packets", "startSequenceId <= ?",
                                        new String[]{String.valueOf(batch.get(batch.size() - 1).startSequenceId)});
                            }
                        } catch (Throwable e) {
                            Logger.exception(e);
                            // An error yields an empty batch and ends the resend; the rows stay
                            // for the next connection.
                            packets = Collections.emptyList();
                            // Leaves the outer while loop; the finally block still closes the
                            // cursor.
                            break;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        for (Packet packet : packets) {
                            // Each stored packet goes out as a frame of type 50 with its original
                            // size, compression type and sequence range.
                            hub.sessionHandler.send(new Frame(50, packet.realSize, packet.compressionType, packet.data,
                                    new int[]{packet.startSequenceId, packet.endSequenceId}));
                        }
                    }

                    ((MonitorHub) coordinator.component).startBatching(500L);
                    break;
                }

                // Every current SessionState constant has a case above, so this only logs a value
                // without one.
                default:
                    Logger.debug("Not handled state: %s", coordinator.snapshot.state.name());
                    break;
            }
        }
    }

    /**
     * Replaces the snapshot, keeping state and info, with attempts raised by one.
     */
    public static void incrementAttempts(SessionCoordinator c) {
        c.snapshot = new SessionSnapshot(c.snapshot.state, c.snapshot.attempts + 1, c.snapshot.connectionInfo);
    }

    /**
     * Goes through runOnCoordinator, so on the coordinator thread the new transition runs before
     * the caller's next statement.
     */
    public static void changeState(SessionCoordinator c, SessionState state) {
        c.runOnCoordinator(new StateTransition(c, state));
    }
}
