// Stands in for the Facebook SDK's file cache (an ad service): its directory, the lock and
// condition of its trim, and one entry per file, oldest first.
package app.handlers;

import java.io.File;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class DiskCache {
    public final File directory;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition trimCondition = lock.newCondition();
    public boolean trimPending;

    public DiskCache(File directory) {
        this.directory = directory;
    }

    public static final class DiskCacheEntry implements Comparable<DiskCacheEntry> {
        public final File file;
        public final long modified;

        public DiskCacheEntry(File file) {
            this.file = file;
            this.modified = file.lastModified();
        }

        @Override
        public int compareTo(DiskCacheEntry other) {
            int byTime = Long.compare(modified, other.modified);
            return byTime != 0 ? byTime : file.compareTo(other.file);
        }
    }
}
