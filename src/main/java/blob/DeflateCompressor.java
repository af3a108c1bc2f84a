/*
 * Compressor that deflates at best compression and inflates back, marking its output with flag 1
 * so supports can match it when decompressing. The static deflate and inflate take an optional
 * preset dictionary, which the instance methods always pass as null. Inflating needs the exact
 * original length: a shorter, longer or malformed stream becomes a PacketException.
 */
package blob;

import com.cyrarix.sdk.core.protocol.PacketException;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import compression.Compressor;

/**
 * Deflate compression, flag 1.
 */
public final class DeflateCompressor implements Compressor {

    @Override
    public byte[] compress(byte[] data) {
        return deflate(data, null);
    }

    @Override
    public byte flag() {
        return 1;
    }

    @Override
    public boolean supports(byte flag) {
        return flag == 1;
    }

    @Override
    public byte[] decompress(byte[] data, long originalLength) throws PacketException {
        return inflate(data, originalLength, null);
    }

    /**
     * Deflates the data, with a preset dictionary when one is given.
     */
    public static byte[] deflate(byte[] data, byte[] dictionary) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        if (dictionary != null) {
            deflater.setDictionary(dictionary);
        }
        deflater.setInput(data);
        deflater.finish();
        // Starts the buffer at half the input plus 16 bytes as a size guess; it grows if the
        // output is larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            // Writes only the bytes each pass produced; with 4096-byte chunks a 10000-byte output
            // takes three passes.
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        // Frees the deflater's native memory at once instead of leaving it to garbage collection.
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Inflates data that must come to exactly originalLength bytes.
     */
    public static byte[] inflate(byte[] data, long originalLength, byte[] dictionary) throws PacketException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            // Sized to originalLength exactly, so one inflate can fill it; a longer stream leaves
            // the inflater unfinished and fails the check below.
            byte[] result = new byte[(int) originalLength];
            int size = inflater.inflate(result);
            // A stream made with a dictionary yields 0 bytes and needsDictionary until the
            // dictionary is set, after which inflating resumes; with no dictionary given, the size
            // check below fails instead.
            if (size == 0 && inflater.needsDictionary() && dictionary != null) {
                inflater.setDictionary(dictionary);
                size = inflater.inflate(result);
            }
            if (size != originalLength || !inflater.finished()) {
                throw new PacketException("Inflated " + size + " bytes, expected " + originalLength);
            }
            return result;
        } catch (DataFormatException e) {
            throw new PacketException(e);
        } finally {
            // Ends the inflater on every path, the exception ones included.
            inflater.end();
        }
    }
}
