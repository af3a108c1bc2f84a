/*
 * Builds a memory snapshot from /proc/meminfo totals plus the ActivityManager's available-memory
 * figures. The procfs values are read in kB and scaled to bytes, and used memory is the procfs
 * total minus the system-reported available amount.
 */
package performancemonitor;

import android.app.ActivityManager;
import android.content.Context;

import com.cyrarix.sdk.monitors.performance.model.MemoryInfo;

import procfs.ProcFileReader;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MemorySampler implements Sampler<MemoryInfo> {
    public final ProcFileReader meminfoFile = new ProcFileReader("/proc/meminfo");
    public final ActivityManager activityManager;

    /**
     * matches() requires the whole line to be a name, a colon, a number and a single whitespace
     * before kB; lines of any other shape are skipped.
     */
    public static final Pattern MEMINFO_PATTERN = Pattern.compile("^(\\w+):\\s+(\\d+)\\skB");

    public MemorySampler(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public MemoryInfo empty() {
        return new MemoryInfo();
    }

    @Override
    public MemoryInfo sample() throws Exception {
        try {
            return parseMemoryInfo(meminfoFile.read(), activityManager);
        } catch (IOException ex) {
            throw new Exception("Couldn't fetch memory info. message: " + ex.getMessage());
        }
    }

    public final MemoryInfo parseMemoryInfo(ProcFileReader.Lines meminfoLines, ActivityManager activityManager) {
        // Keys absent from the file leave their value at 0.
        long memTotal = 0;
        long memFree = 0;
        long memCached = 0;
        for (String line : meminfoLines.lines) {
            Matcher matcher = MEMINFO_PATTERN.matcher(line);
            if (!matcher.matches()) continue;
            if (matcher.group(1).equals("MemTotal")) {
                memTotal = Long.parseLong(matcher.group(2)) * 1024L;
            } else if (matcher.group(1).equals("MemFree")) {
                memFree = Long.parseLong(matcher.group(2)) * 1024L;
            } else if (matcher.group(1).equals("Cached")) {
                memCached = Long.parseLong(matcher.group(2)) * 1024L;
            }
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        long memAvailable = mi.availMem;
        long memThreshold = mi.threshold;
        // E.g. MemTotal 4,000,000 kB is 4,096,000,000 bytes; with 1,500,000,000 available, used is
        // 2,596,000,000.
        long memUsed = memTotal - memAvailable;

        return new MemoryInfo(
                memTotal,
                memUsed,
                memAvailable,
                memFree,
                memCached,
                memThreshold
        );
    }
}
