// Stands in for the Facebook SDK's file cache filter (an ad service): cache files, not the
// buffer files still being written, whose names start with "buffer".
package app.handlers;

import java.io.File;
import java.io.FileFilter;

public final class CacheFileFilter implements FileFilter {
    public static final CacheFileFilter INSTANCE = new CacheFileFilter();

    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().startsWith("buffer");
    }
}
