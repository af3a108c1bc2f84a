/*
 * Keeps sampling entries keyed by a class, a single named scheduler thread to run them on, and the
 * sink that SampleTask sends each sample through. Each entry holds its own scheduled future, so
 * cancel can stop that entry's repeats without touching the others.
 */
package sampling;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import concurrency.NamedThreadFactory;
import output.MonitorOutput;
import packet.PacketSink;

/**
 * A monitor's output: runs its sampling entries on one thread and sends each sample through the
 * sink.
 */
public final class SamplerScheduler implements MonitorOutput {
    public final PacketSink sink;
    public final Map<Class<?>, Entry> entries = new ConcurrentHashMap<>();
    public final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("cyrarix.sampler"));

    public SamplerScheduler(PacketSink sink) {
        this.sink = sink;
    }

    /**
     * Passing false lets a sample that is already running finish, and nulling the future makes a
     * second cancel of the same entry do nothing.
     */
    public void cancel(Entry entry) {
        if (entry.future != null) {
            entry.future.cancel(false);
            entry.future = null;
        }
    }

    public static final class Entry<T> {
        public final String monitorId;
        public final Source<T> source;
        public final long intervalMillis;
        public final int[] args;
        /**
         * Null when nothing is scheduled for this entry, as after cancel.
         */
        public ScheduledFuture<?> future;

        public Entry(String monitorId, Source<T> source, long intervalMillis, int[] args) {
            this.monitorId = monitorId;
            this.source = source;
            this.intervalMillis = intervalMillis;
            this.args = args;
        }
    }
}
