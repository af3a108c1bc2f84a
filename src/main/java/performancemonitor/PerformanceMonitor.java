/*
 * Ties the individual samplers into one monitor whose lifecycle drives sampling. onResume builds
 * the combined sampler once, starts frame counting on the main thread, seeds and subscribes to
 * battery broadcasts, and registers a one-second schedule entry keyed by PerformanceData.class.
 * onPause cancels that entry, unregisters the receiver and stops frame counting. The samplers
 * outlive a pause, so network deltas, and CPU deltas where CPU is sampled, in the first sample
 * after resume span the paused time.
 */
package performancemonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.session.Monitor;

import ext.core.Preconditions;

import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.cyrarix.sdk.monitors.performance.model.CPUData;
import com.cyrarix.sdk.monitors.performance.model.DiskIOData;
import com.cyrarix.sdk.monitors.performance.model.MemoryInfo;
import com.cyrarix.sdk.monitors.performance.model.NetworkData;

import metrics.PerformanceData;
import packet.PacketTypes;
import receiver.BatteryChangeSource;
import receiver.ChangeReceiver;
import sampling.SampleTask;
import sampling.SamplerScheduler;
import sampling.Source;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PerformanceMonitor extends Monitor {

    public FpsSampler fpsSampler;
    public BatterySampler batterySampler;
    public CpuSampler cpuSampler;
    public DiskIoSampler diskSampler;
    public MemorySampler memorySampler;
    public NetworkSampler networkSampler;
    public PerformanceSampler sampler;

    public PerformanceMonitor(Context context) {
        // Created once in the constructor, so their state persists across pause and resume cycles.
        fpsSampler = new FpsSampler();
        batterySampler = new BatterySampler(context);
        cpuSampler = new CpuSampler();
        diskSampler = new DiskIoSampler();
        memorySampler = new MemorySampler(context);
        networkSampler = new NetworkSampler();
    }

    @Override
    public String getType() {
        return "performance";
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Built only once, so repeated resumes reuse the same samplers and their snapshots.
        if (sampler == null) {
            // CPU, disk and memory go through ApiLevelSampler, so from Android O on they return
            // their empty values; network, fps and battery are always sampled.
            sampler = new PerformanceSampler(
                    new ApiLevelSampler<>(cpuSampler),
                    new ApiLevelSampler<>(diskSampler),
                    new ApiLevelSampler<>(memorySampler),
                    networkSampler,
                    fpsSampler,
                    batterySampler
            );
        }

        // fps measurement is done via counting Choreographer frame callbacks
        fpsSampler.intervalMillis = 1000;
        // Posted to the main-looper handler because Choreographer.getInstance binds to the calling
        // thread's looper.
        fpsSampler.handler.post(new StartFrameCallbackTask(fpsSampler));

        // Seeded before registering, so sample has a reading before the first broadcast reaches
        // the receiver.
        batterySampler.lastBattery.set(batterySampler.batteryLevelSource.getLevel()); // initialize with current value
        BatteryChangeSource<BatteryData> changeSource = batterySampler.batteryChangeSource;
        ChangeReceiver receiver = new ChangeReceiver(changeSource);
        // Stored on the change source so onPause can unregister this same receiver instance.
        changeSource.receiver = receiver;
        changeSource.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // plan of sampler execution
        int[] noArgs = new int[0];
        Preconditions.checkNotNull(PerformanceData.class, "eventClass must be not null");
        Preconditions.checkNotNull(sampler, "sampler must be not null");
        Preconditions.checkArgument(1000L > 0L, "interval must be greater than 0");
        // output must be a SamplerScheduler here, or the cast throws ClassCastException.
        SamplerScheduler scheduler = (SamplerScheduler) output;
        Preconditions.checkNotNull("performance", "monitorId must be not null");
        Preconditions.checkNotNull(PerformanceData.class, "eventClass must be not null");
        Preconditions.checkNotNull(sampler, "sampler must be not null");
        Preconditions.checkArgument(1000L > 0L, "samplingInterval must be greater than 0");
        PacketTypes.check(PerformanceData.class);
        // The entry binds monitor id performance, the combined sampler, a 1000 ms interval and no
        // arguments; putting it under PerformanceData.class replaces any entry already held for
        // that key.
        SamplerScheduler.Entry entry = new SamplerScheduler.Entry<>("performance", sampler, 1000L, noArgs);
        scheduler.entries.put(PerformanceData.class, entry);

        // restart this monitor's samplers; other monitors' entries keep their own state
        for (SamplerScheduler.Entry scheduled : scheduler.entries.values()) {
            if (!getType().equals(scheduled.monitorId)) {
                continue;
            }
            // cancel runs while the entry still holds its previous future, before that field is
            // overwritten below.
            scheduler.cancel(scheduled);
            // Runs at once and then every intervalMillis; scheduleAtFixedRate never overlaps runs
            // of one task, so a slow sample delays the next.
            scheduled.future = scheduler.executor.scheduleAtFixedRate(new SampleTask(scheduler, scheduled), 0L, scheduled.intervalMillis, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onPause() {
        SamplerScheduler scheduler = (SamplerScheduler) output;
        SamplerScheduler.Entry entry = scheduler.entries.get(PerformanceData.class);
        if (entry != null) {
            // The entry is not removed from the map; the next onResume puts a new entry under the
            // same key.
            scheduler.cancel(entry);
        }
        BatteryChangeSource<BatteryData> changeSource = batterySampler.batteryChangeSource;
        BroadcastReceiver receiver = changeSource.receiver;
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; any such exception is discarded.
            try {
                changeSource.context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        // Removal also runs on the main thread, where the callback was posted.
        fpsSampler.handler.post(new StopFrameCallbackTask(fpsSampler));
    }

    /**
     * Combines one reading from each sampler into a PerformanceData; an exception from any sampler
     * propagates and aborts the whole sample.
     */
    public static final class PerformanceSampler implements Source<PerformanceData> {
        public final ApiLevelSampler<CPUData> cpuSampler;
        public final ApiLevelSampler<Map<String, DiskIOData>> diskSampler;
        public final ApiLevelSampler<MemoryInfo> memorySampler;
        public final Sampler<NetworkData> networkSampler;
        public final Sampler<Float> fpsSampler;
        public final Sampler<BatteryData> batterySampler;

        public PerformanceSampler(
                ApiLevelSampler<CPUData> cpuSampler,
                ApiLevelSampler<Map<String, DiskIOData>> diskSampler,
                ApiLevelSampler<MemoryInfo> memorySampler,
                Sampler<NetworkData> networkSampler,
                Sampler<Float> fpsSampler,
                Sampler<BatteryData> batterySampler) {
            this.cpuSampler = cpuSampler;
            this.diskSampler = diskSampler;
            this.memorySampler = memorySampler;
            this.networkSampler = networkSampler;
            this.fpsSampler = fpsSampler;
            this.batterySampler = batterySampler;
        }

        @Override
        public PerformanceData sample() throws Exception {
            // Battery and fps return cached values, while CPU, disk and network may update stored
            // snapshots, so calling sample elsewhere shifts their deltas.
            BatteryData battery = batterySampler.sample();
            Float fps = fpsSampler.sample();
            CPUData cpu = cpuSampler.sample();
            Map<String, DiskIOData> diskIO = diskSampler.sample();
            MemoryInfo memory = memorySampler.sample();
            NetworkData network = networkSampler.sample();

            return new PerformanceData(
                    battery,
                    cpu,
                    diskIO,
                    memory,
                    network,
                    fps
            );
        }
    }
}
