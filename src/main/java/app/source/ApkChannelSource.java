package app.source;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The channel kept at the end of the APK's zip comment: the channel's UTF-8 bytes, their length
 * as two little-endian bytes, then MAGIC as the file's last bytes.
 */
public final class ApkChannelSource {

    public static final byte[] MAGIC = "!CHANNEL".getBytes(StandardCharsets.US_ASCII);

    private ApkChannelSource() {
    }

    /**
     * Returns null when the file does not end with MAGIC or cannot be read.
     */
    public static String getChannelFromFile(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long magicOffset = raf.length() - MAGIC.length;
            if (magicOffset < 2) return null;
            byte[] tail = new byte[MAGIC.length];
            raf.seek(magicOffset);
            raf.readFully(tail);
            if (!Arrays.equals(tail, MAGIC)) return null;
            raf.seek(magicOffset - 2);
            int length = raf.read() | (raf.read() << 8);
            if (length <= 0 || length > magicOffset - 2) return null;
            byte[] channel = new byte[length];
            raf.seek(magicOffset - 2 - length);
            raf.readFully(channel);
            return new String(channel, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
