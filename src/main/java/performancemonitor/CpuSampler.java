/*
 * Computes per-core and own-process CPU usage percentages from the kernel's cumulative tick
 * counters in /proc/stat and /proc/<pid>/stat. Each sample parses both files, compares them with
 * the snapshot kept from the previous call, and then replaces that snapshot, so usage covers the
 * time between consecutive calls. The first call has no snapshot and reports zero for every core
 * and for the process.
 */
package performancemonitor;

import com.cyrarix.sdk.monitors.performance.model.CPUData;

import procfs.ProcFileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CpuSampler implements Sampler<CPUData> {

    /**
     * Matches per-core lines such as cpu0, which have exactly one digit and then whitespace; the
     * aggregate cpu line has no digit and is skipped.
     */
    public static final Pattern CPU_PATTERN = Pattern.compile("^cpu\\d\\s.*");

    public final ProcFileReader statFile = new ProcFileReader("/proc/stat");
    public final ProcFileReader selfStatFile = new ProcFileReader(String.format(Locale.US, "/proc/%d/stat", android.os.Process.myPid()));

    public CpuSnapshot previousSnapshot;

    @Override
    public CPUData sample() throws IOException {
        ProcFileReader.Lines statFileLines = statFile.read();
        ProcFileReader.Lines selfStatFileLines = selfStatFile.read();
        // The files are read outside the lock; the parse, the delta and the snapshot swap are
        // serialized so each caller diffs against the snapshot the previous caller stored.
        synchronized (this) {
            CpuTimes[] coreTimesArray = parseCpuTimes(statFileLines);

            float[] coreUsageData = new float[coreTimesArray.length];
            // Limit 18 keeps fields 0 to 16 apart; indexes 13 to 16 are the process's user,
            // system, children's user and children's system ticks.
            String[] selfCpuInfo = selfStatFileLines.lines.get(0).split("[ ]+", 18);
            long processTime = 0;
            processTime += Long.parseLong(selfCpuInfo[13]); // utime
            processTime += Long.parseLong(selfCpuInfo[14]); // stime
            processTime += Long.parseLong(selfCpuInfo[15]); // cutime
            processTime += Long.parseLong(selfCpuInfo[16]); // cstime
            float processUsage = 0;
            long totalTimeDelta = 0;

            if (previousSnapshot != null) {
                long processTimeDelta;
                // Index j tracks i; cores missing from the previous snapshot keep 0 usage and add
                // nothing to totalTimeDelta.
                for (int i = 0, j = 0, coreTimesArrayLength = coreTimesArray.length; i < coreTimesArrayLength; i++, j++) {
                    CpuTimes coreTimes = coreTimesArray[i];
                    if (previousSnapshot.cores.length > j) {
                        CpuTimes lastCoreTimes = previousSnapshot.cores[j];
                        if (lastCoreTimes != null) {
                            totalTimeDelta += coreTimes.totalTime - lastCoreTimes.totalTime;
                            // E.g. active 100 to 150 and total 400 to 600 is 50 of 200 ticks,
                            // giving 25%.
                            coreUsageData[j] = usagePercent(coreTimes.activeTime - lastCoreTimes.activeTime, coreTimes.totalTime - lastCoreTimes.totalTime);
                        }
                    }
                }

                processTimeDelta = processTime - previousSnapshot.totalTime;
                // Process ticks are divided by all cores' elapsed ticks combined, so with four
                // cores each advancing 200 ticks, 200 process ticks give 25%.
                processUsage = usagePercent(processTimeDelta, totalTimeDelta);
            }

            previousSnapshot = new CpuSnapshot(coreTimesArray, processTime);
            return new CPUData(coreTimesArray.length,
                    coreUsageData,
                    processUsage,
                    0);
        }
    }

    @Override
    public CPUData empty() {
        return new CPUData();
    }

    /**
     * Returns part as a percentage of total, clamped to 0..100; part 30 of total 120 gives 25.
     */
    public static float usagePercent(long part, long total) {
        float result = (float) (part * 100L) / total;
        if (result > 100) result = 100;
        else if (result < 0) result = 0;
        return result;
    }

    public static CpuTimes[] parseCpuTimes(ProcFileReader.Lines statFileLines) {
        List<CpuTimes> cores = new ArrayList<>();
        for (String line : statFileLines.lines) {
            if (CPU_PATTERN.matcher(line).matches()) {
                // Limit 9 separates the label and seven counters; any further columns stay joined
                // in times[8] and are ignored.
                String[] times = line.split("[ ]+", 9);
                long activeTime = Long.parseLong(times[1]); // user
                activeTime += Long.parseLong(times[2]); // nice
                activeTime += Long.parseLong(times[3]); // system
                // Active is user, nice and system; total also adds idle, iowait, irq and softirq,
                // so irq time counts toward total only.
                long totalTime = activeTime;
                totalTime += Long.parseLong(times[4]); // idle
                totalTime += Long.parseLong(times[5]); // iowait
                totalTime += Long.parseLong(times[6]); // irq
                totalTime += Long.parseLong(times[7]); // softirq
                CpuTimes core = new CpuTimes(activeTime, totalTime);
                cores.add(core);
            }
        }
        return cores.toArray(new CpuTimes[cores.size()]);
    }

    public static final class CpuTimes {
        public final long activeTime;
        public final long totalTime;

        public CpuTimes(long activeTime, long totalTime) {
            this.activeTime = activeTime;
            this.totalTime = totalTime;
        }
    }

    public static final class CpuSnapshot {
        public final CpuTimes[] cores;
        public final long totalTime;

        public CpuSnapshot(CpuTimes[] cores, long totalTime) {
            this.cores = cores;
            this.totalTime = totalTime;
        }
    }
}
