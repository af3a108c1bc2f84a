/*
 * Turns /proc/diskstats sector counters into per-disk read and write byte rates. Counters from
 * each call are kept by disk name and compared with the next call's, so a disk appears in the
 * result only from its second qualifying sample on, and the first call returns an empty map. I/O
 * failures are rethrown as a plain Exception carrying the message.
 */
package performancemonitor;

import com.cyrarix.sdk.monitors.performance.model.DiskIOData;

import procfs.ProcFileReader;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DiskIoSampler implements Sampler<Map<String, DiskIOData>> {

    public final ProcFileReader diskStatsFile = new ProcFileReader("/proc/diskstats");
    /**
     * Kept across calls; gains an entry for every disk name whose sectors-read and sectors-written
     * counts are both positive.
     */
    public final Map<String, DiskStats> previousStats = new HashMap<>();

    /**
     * Captures the disk name, sectors read (third counter) and sectors written (seventh counter);
     * matches() needs the whole line, so only lines with exactly eleven counters after the name
     * are used.
     */
    public static final Pattern DISK_PATTERN = Pattern.compile(" *\\d+ + *\\d+ +([A-Za-z0-9/-]+) +\\d+ +\\d+ +(\\d+) +\\d+ +\\d+ +\\d+ +(\\d+) +\\d+ +\\d+ +\\d+ +\\d+");

    @Override
    public Map<String, DiskIOData> sample() throws Exception {
        try {
            return parseDiskStats(diskStatsFile.read());
        } catch (IOException ex) {
            throw new Exception("Couldn't take stat file. message: " + ex.getMessage());
        }
    }

    @Override
    public Map<String, DiskIOData> empty() {
        return Collections.emptyMap();
    }

    public final Map<String, DiskIOData> parseDiskStats(ProcFileReader.Lines diskStatsLines) {
        Map<String, DiskIOData> statMap = new HashMap<>();
        for (String line : diskStatsLines.lines) {
            Matcher matcher = DISK_PATTERN.matcher(line);
            if (!matcher.matches()) continue;

            String disk = matcher.group(1);

            DiskStats currentState = new DiskStats(
                    Long.parseLong(matcher.group(2)), // Sectors read
                    Long.parseLong(matcher.group(3)), // Sectors written
                    System.currentTimeMillis()
            );

            // ignore empty stats
            if (currentState.reads <= 0 || currentState.writes <= 0) {
                continue;
            }

            if (previousStats.containsKey(disk)) {
                DiskStats previousState = previousStats.get(disk);
                long readBytes = currentState.reads - previousState.reads;
                long writeBytes = currentState.writes - previousState.writes;
                // Elapsed time comes from wall-clock timestamps taken while each line is parsed.
                float timeSeconds = (currentState.timestampMillis - previousState.timestampMillis) / 1000.0F;
                readBytes *= 512L; // 1 sector = 512 bytes
                // E.g. 2000 more sectors over 2 s is 1,024,000 bytes, reported as 512,000 bytes
                // per second.
                readBytes = (long) (readBytes / timeSeconds);
                writeBytes *= 512L;
                writeBytes = (long) (writeBytes / timeSeconds);
                statMap.put(disk, new DiskIOData(readBytes, writeBytes));
            }
            // Stored even on a disk's first sighting so the next call has a baseline.
            previousStats.put(disk, currentState);
        }

        return statMap;
    }

    public static final class DiskStats {
        public final long reads;
        public final long writes;
        public final long timestampMillis;

        public DiskStats(long reads, long writes, long timestampMillis) {
            this.reads = reads;
            this.writes = writes;
            this.timestampMillis = timestampMillis;
        }

        @Override
        public String toString() {
            return "Stat{" +
                    "reads=" + reads +
                    ", writes=" + writes +
                    ", timeSeconds=" + timestampMillis +
                    '}';
        }
    }
}
