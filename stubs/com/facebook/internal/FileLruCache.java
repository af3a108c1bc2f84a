// Stands in for the Facebook SDK's FileLruCache (an ad service): its directory, the lock and
// condition of its trim, one entry per file, oldest first, and the filter that leaves out the
// buffer files still being written.
package com.facebook.internal;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class FileLruCache {
    public final File directory;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    public boolean isTrimPending;

    public FileLruCache(File directory) {
        this.directory = directory;
    }

    public static final class ModifiedFile implements Comparable<ModifiedFile> {
        public final File file;
        public final long modified;

        public ModifiedFile(File file) {
            this.file = file;
            this.modified = file.lastModified();
        }

        @Override
        public int compareTo(ModifiedFile other) {
            int byTime = Long.compare(modified, other.modified);
            return byTime != 0 ? byTime : file.compareTo(other.file);
        }
    }

    /** The buffer files still being written, whose names start with "buffer". */
    public static final class BufferFile {
        /** Cache files, not the buffer files. */
        public static final FileFilter filterExcludeBufferFiles = file -> file.isFile() && !file.getName().startsWith("buffer");
    }
}
