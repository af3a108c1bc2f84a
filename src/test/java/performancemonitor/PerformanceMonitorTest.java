/*
 * Tests the performance monitor under Robolectric. The first test drives the monitor through
 * resume and pause. It uses a sticky battery broadcast and a paused Choreographer whose frames
 * advance only when the main looper is idled, and reads each sample from the newest packet
 * delivered to a PacketSink. The second test feeds fixed /proc text to the CPU, disk and memory
 * parsers and checks the numbers they derive.
 */
package performancemonitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.cyrarix.sdk.monitors.performance.model.DiskIOData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.session.CyraRixTest;
import cache.NoopDiskCache;
import metrics.PerformanceData;
import packet.Packet;
import packet.PacketSink;
import procfs.ProcFileReader;
import sampling.SamplerScheduler;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Builds a battery-changed intent on a scale of 100, marked as charging, so the level passed
     * in is also the percent the monitor reports, as the 50 and 80 checks below expect.
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    /**
     * Reads only the newest packet; its payload must be a map tagged with monitor "performance"
     * whose data entry is a PerformanceData, or the cast fails.
     */
    private static PerformanceData last(List<Packet> packets) {
        Map<?, ?> payload = (Map<?, ?>) packets.get(packets.size() - 1).getPayload();
        assertEquals("performance", payload.get("monitor"));
        return (PerformanceData) payload.get("data");
    }

    @Test
    public void samplesEverySecondWhileResumedWithTheLatestBatteryAndFps() throws Exception {
        // While paused, the Choreographer delivers frames only as the main looper's clock is
        // advanced, so the frame loop below sets the frame rate the monitor sees.
        ShadowChoreographer.setPaused(true);
        // Copy-on-write so packets can be added from a sampling thread while the test thread reads
        // the list.
        final List<Packet> packets = new CopyOnWriteArrayList<>();
        PacketSink sink = new PacketSink(packets::add);
        // Sent as a sticky broadcast before the monitor exists, so level 50 can be read as soon as
        // sampling starts.
        context.sendStickyBroadcast(battery(50));
        PerformanceMonitor monitor = new PerformanceMonitor(context);
        SamplerScheduler scheduler = new SamplerScheduler(sink);
        // An unrelated entry under Float.class; its future is still null after onResume, which
        // shows that resuming this monitor does not start other entries.
        SamplerScheduler.Entry<Float> paused = new SamplerScheduler.Entry<>("other", () -> 1f, 1000L, new int[0]);
        scheduler.entries.put(Float.class, paused);
        monitor.attach(context, null, sink, scheduler, new NoopDiskCache());

        monitor.onResume();
        assertEquals(null, paused.future);
        CyraRixTest.waitFor("a sample", () -> !packets.isEmpty());
        assertEquals(50f, last(packets).battery.level, 0f);
        assertTrue(last(packets).battery.charging);

        context.sendBroadcast(battery(80));
        // 70 frames of 17 ms each span 1.19 s at about 59 frames a second, which clears the check
        // of more than 50 fps.
        for (int frame = 0; frame < 70; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        CyraRixTest.waitFor("battery and fps", () -> last(packets).battery.level == 80f && last(packets).fps > 50f);

        monitor.onPause();
        // Runs any main-looper work queued by the pause before the packet count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        int count = packets.size();
        // 1.3 s is longer than the one-second sampling period, so an unchanged count shows that
        // pausing stopped sampling.
        Thread.sleep(1300);
        assertEquals(count, packets.size());
    }

    @Test
    public void procReadingsGiveUsageRatesAndSizes() throws Exception {
        ProcFileReader.Lines stat = new ProcFileReader.Lines(Arrays.asList(
                "cpu  9 9 9 9 9 9 9", "cpu0 10 20 30 40 0 0 0 0 0 0", "cpu1 5 5 5 5 5 5 5 0 0 0", "intr 1 2"));
        CpuSampler.CpuTimes[] cores = CpuSampler.parseCpuTimes(stat);
        assertEquals(2, cores.length);
        // For cpu0, 10+20+30 = 60 is active out of a total of 100; the aggregate cpu line and the
        // intr line give no core, which leaves two cores.
        assertEquals(60, cores[0].activeTime);
        assertEquals(100, cores[0].totalTime);
        // 30 of 120 is 25 percent; 300 of 120 would be 250 percent and is capped at 100.
        assertEquals(25f, CpuSampler.usagePercent(30, 120), 0f);
        assertEquals(100f, CpuSampler.usagePercent(300, 120), 0f);

        DiskIoSampler disk = new DiskIoSampler();
        // The first reading has nothing to diff against, so no rate comes back.
        assertTrue(disk.parseDiskStats(new ProcFileReader.Lines(Arrays.asList(
                "   8       0 sda 100 0 1000 0 50 0 2000 0 0 0 0"))).isEmpty());
        Thread.sleep(200);
        DiskIOData rate = disk.parseDiskStats(new ProcFileReader.Lines(Arrays.asList(
                "   8       0 sda 100 0 3000 0 50 0 6000 0 0 0 0"))).get("sda");
        // Between the two readings, sectors read rise by 2000 and sectors written by 4000, so
        // writes run at twice the read rate.
        assertEquals(2.0, (double) rate.writeBps / rate.readBps, 0.01);
        // At least 200 ms passed, so 2000 sectors of 512 bytes give at most five times that many
        // bytes per second.
        assertTrue(rate.readBps > 0 && rate.readBps <= 2000 * 512 * 5);

        MemorySampler memory = new MemorySampler(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        com.cyrarix.sdk.monitors.performance.model.MemoryInfo info = memory.parseMemoryInfo(new ProcFileReader.Lines(
                Arrays.asList("MemTotal:       2048 kB", "MemFree:  512 kB", "Cached: 256 kB")), activityManager);
        // Each kB figure is multiplied by 1024: 2048 becomes 2097152, 512 becomes 524288 and 256
        // becomes 262144.
        assertArrayEquals(new long[]{2097152, 524288, 262144}, new long[]{info.total, info.free, info.cached});
    }
}
