package app.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public abstract class ApkSigningBlockReader {

    /**
     * Copies the bytes between the buffer's position and limit.
     */
    public static byte[] toByteArray(ByteBuffer buf) {
        // The buffer must be array-backed; array() throws for direct or read-only buffers.
        byte[] result = buf.array();
        int offset = buf.arrayOffset();
        // Leaves the buffer's position and limit unchanged and returns an independent copy.
        return Arrays.copyOfRange(result, offset + buf.position(), offset + buf.limit());
    }

    /**
     * Returns null when the file cannot be read or parsed. Both handles are closed in every case.
     */
    public static Map<Integer, ByteBuffer> readSigningBlock(File destFile) {
        RandomAccessFile raf = null;
        FileChannel fc = null;
        Map<Integer, ByteBuffer> ids = null;
        try {
            raf = new RandomAccessFile(destFile, "r");
            fc = raf.getChannel();
            Pair2 block = ZipChannelParser.locate(fc);
            ids = ZipChannelParser.parseSigningBlock((ByteBuffer) block.getFirst());
        } catch (IOException ignored) {
        } catch (ChannelException ignored) {
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ignored) {
            }
        }
        return ids;
    }

    public static String[] readStrings(File destFile, int[] ids) {
        byte[][] tmp = readBlockBytes(destFile, ids);
        if (tmp == null) {
            return null;
        }
        // Holds one entry per requested id, in the same order. Ids absent from the block become
        // empty strings.
        String[] values = new String[ids.length];
        try {
            for (int i = 0; i < ids.length; ++i) {
                byte[] curData = tmp[i];
                if (curData == null) {
                    values[i] = "";
                    continue;
                }
                values[i] = new String(curData, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return values;
    }

    public static byte[][] readBlockBytes(File destFile, int[] ids) {
        Map<Integer, ByteBuffer> allIds = readSigningBlock(destFile);
        // Returns null when the block is unreadable or no ids are requested, which lets callers
        // keep earlier data.
        if (allIds == null || ids.length <= 0) {
            return null;
        }
        byte[][] values = new byte[ids.length][];
        for (int i = 0; i < ids.length; ++i) {
            ByteBuffer curBuffer = allIds.get(ids[i]);
            // A missing id leaves its slot null.
            if (curBuffer == null) {
                continue;
            }
            values[i] = toByteArray(curBuffer);
        }
        return values;
    }
}
