/*
 * Locates a zip's APK Signing Block. It first finds the end of central directory record near the
 * file's end, takes the central directory offset from it, and checks the 24 bytes just before that
 * offset for the block's size and magic. locate returns the block from after its leading size
 * field, plus its file offset. parseSigningBlock then cuts that buffer into id-to-value slices.
 */
package app.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK Signing Block of a zip file (it sits right before the central directory) and
 * splits it into its id-value pairs.
 */
public final class ZipChannelParser {

    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ZipChannelParser() {
    }

    /**
     * Returns the signing block (without its leading size field) and its offset in the file.
     */
    public static Pair2 locate(FileChannel fc) throws IOException, ChannelException {
        long fileSize = fc.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ChannelException("file too small for a zip: " + fileSize);
        }
        long cdOffset = centralDirectoryOffset(fc, fileSize);
        if (cdOffset < 32) {
            throw new ChannelException("no room for a signing block before the central directory");
        }
        ByteBuffer footer = read(fc, cdOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != BLOCK_MAGIC_LO || footer.getLong(16) != BLOCK_MAGIC_HI) {
            throw new ChannelException("no APK Signing Block before the central directory");
        }
        // The size field counts everything after itself, so the block starts size plus 8 bytes
        // before the central directory. Example: a directory at 10000 and a size of 4000 give
        // offset 5992.
        long blockOffset = cdOffset - blockSize - 8;
        if (blockSize < 24 || blockOffset < 0 || blockSize > Integer.MAX_VALUE - 8) {
            throw new ChannelException("bad APK Signing Block size: " + blockSize);
        }
        ByteBuffer block = read(fc, blockOffset, (int) (blockSize + 8));
        // The leading and trailing size fields of one block must agree.
        if (block.getLong(0) != blockSize) {
            throw new ChannelException("APK Signing Block sizes differ");
        }
        block.position(8);
        // slice() comes back big-endian, so the order is set again.
        return Pair2.of(block.slice().order(ByteOrder.LITTLE_ENDIAN), blockOffset);
    }

    /**
     * Pairs of the block: each is a long length, an int id and length-4 bytes of value. The
     * block's own size field and magic at its end are not pairs.
     */
    public static Map<Integer, ByteBuffer> parseSigningBlock(ByteBuffer block) throws ChannelException {
        block.order(ByteOrder.LITTLE_ENDIAN);
        int end = block.capacity() - 24;
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        int pos = 0;
        while (pos < end) {
            if (end - pos < 8) {
                throw new ChannelException("truncated pair length at " + pos);
            }
            // Each length covers the 4-byte id plus the value. A pair of length 12 at 0 has its id
            // at 8, value bytes 12 to 19, and the next pair at 20. A repeated id keeps the later
            // value.
            long len = block.getLong(pos);
            if (len < 4 || len > end - pos - 8) {
                throw new ChannelException("bad pair length " + len + " at " + pos);
            }
            int id = block.getInt(pos + 8);
            ByteBuffer value = block.duplicate();
            value.limit(pos + 8 + (int) len).position(pos + 12);
            values.put(id, value.slice());
            pos += 8 + (int) len;
        }
        return values;
    }

    private static long centralDirectoryOffset(FileChannel fc, long fileSize) throws IOException, ChannelException {
        int maxSearch = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(fc, fileSize - maxSearch, maxSearch);
        // Scans backward from the latest place a record can start. A match needs the signature and
        // a comment length equal to the bytes left after the 22-byte record, so the record ends
        // exactly at the file's end.
        for (int i = maxSearch - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE
                    && (tail.getShort(i + 20) & 0xffff) == maxSearch - EOCD_MIN_SIZE - i) {
                // Read unsigned, since the field is a 32-bit offset.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new ChannelException("no end of central directory record");
    }

    private static ByteBuffer read(FileChannel fc, long offset, int size) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        // FileChannel.read may return fewer bytes than asked, so this loops until the buffer is
        // full; a negative count means the file ended early.
        while (buf.hasRemaining()) {
            if (fc.read(buf, offset + buf.position()) < 0) {
                throw new IOException("end of file at " + (offset + buf.position()));
            }
        }
        buf.flip();
        return buf;
    }
}
