/*
 * Each read() loads the whole file at the stored path into memory as UTF-8 lines; no state is kept
 * between calls.
 */
package procfs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Reads a file under /proc line by line.
 */
public final class ProcFileReader {
    public final String path;

    public ProcFileReader(String path) {
        this.path = path;
    }

    /**
     * A missing or unreadable file throws IOException, and so does a byte sequence that is not
     * valid UTF-8.
     */
    public Lines read() throws IOException {
        return new Lines(Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8));
    }

    public static final class Lines {
        public final List<String> lines;

        public Lines(List<String> lines) {
            this.lines = lines;
        }
    }
}
