package com.baidu.cesium.hash;

// streaming xxHash32 state
public class XxHash32State
    {
    public final int seed;

    public XxHash32State()
        {
        this(0);
        }

    public XxHash32State(int seed)
        {
        this.seed = seed;
        this.initAccumulators();
        }

    // read four bytes in little-endian order as an int
    public static int readInt(byte[] buf, int offset) {
        // Example: bytes 01 02 03 04 give 0x04030201.
        return (int) (readLittleEndian(buf, offset, 4) & 0xFFFFFFFFL);
    }

    // this loads bytes into a long value in little-endian order (first byte is LSB).
    public static long readLittleEndian(byte[] buf, int offset, int len) {
        if (len > 8) {
            throw new IllegalArgumentException("can't read more than eight bytes into a long value");
        }

        long result = 0L;
        for (int i = 0; i < len; i++) {
            // The & 0xFF stops a negative byte from sign-extending over the higher bytes.
            result |= (long) (buf[offset + i] & 0xFF) << (8 * i);
        }
        return result;
    }

    public final byte[] singleByte = new byte[1];
    public final int[] accumulators = new int[4];
    public final byte[] buffer = new byte[16];
    public int bufferSize;

    public int totalLength;

    // mixes one 16-byte stripe into the four accumulators
    public final void processStripe(byte[] buf, int offset)
        {
        // get the current accumulator values
        int v1 = this.accumulators[0];
        // All sums and products below wrap modulo 2^32 as int arithmetic; the mixing depends on
        // that.
        int v2 = this.accumulators[1];
        int v3 = this.accumulators[2];
        int v4 = this.accumulators[3];

        // apply and preserve the updated accumulator state
        this.accumulators[0] = Integer.rotateLeft(v1 + readInt(buf, offset + 0 ) * 0x85ebca77, 13) * 0x9e3779b1;
        this.accumulators[1] = Integer.rotateLeft(v2 + readInt(buf, offset + 4 ) * 0x85ebca77, 13) * 0x9e3779b1;
        this.accumulators[2] = Integer.rotateLeft(v3 + readInt(buf, offset + 8 ) * 0x85ebca77, 13) * 0x9e3779b1;
        this.accumulators[3] = Integer.rotateLeft(v4 + readInt(buf, offset + 12) * 0x85ebca77, 13) * 0x9e3779b1;

        // the buffered bytes have been consumed
        this.bufferSize = 0;
        }

    // sets the accumulators to their seeded start values
    public final void initAccumulators()
        {
        // 0x9e3779b1 + 0x85ebca77 = 0x124234428, which wraps to 0x24234428 in an int.
        this.accumulators[0] = this.seed + 0x24234428;
        this.accumulators[1] = this.seed             + 0x85ebca77;
        this.accumulators[2] = this.seed;
        this.accumulators[3] = this.seed             - 0x9e3779b1;
        }

    // updates the hash accumulators from the input buffer;
    // if the input buffer did not contain enough data to process a block, the remaining bytes will be buffered
    // for processing on the next call.
    public void update(byte[] buf, int offset, int len) {
        // Zero or negative lengths leave the state unchanged, totalLength included.
        if (len <= 0) {
            return;
        }

        this.totalLength += len;
        int end = offset + len;

        // Example: 10 buffered plus 5 new gives 15, short of a stripe, so the bytes are only
        // copied.
        if (this.bufferSize + len < 16) {
            System.arraycopy(buf, offset, this.buffer, this.bufferSize, len);
            this.bufferSize += len;
            return;
        }

        if (this.bufferSize > 0) {
            // process the next stripe using buffered + current data
            int loadCount = (16 - this.bufferSize);
            // Example: with 10 buffered, 6 bytes complete the stripe and offset moves past them.
            System.arraycopy(buf, offset, this.buffer, bufferSize, loadCount);
            this.processStripe(this.buffer, 0);
            offset += loadCount;
        }

        // Last start offset at which a full 16-byte stripe still fits.
        int off = end - 16;

        while (offset <= off) {
            // process full stripes from the remaining input
            this.processStripe(buf, offset);
            offset += 16;
        }

        // buffer any remaining data
        if (offset < end)
            {
            // When the input ends exactly on a stripe, this is skipped and bufferSize stays 0 from
            // processStripe.
            this.bufferSize = end - offset;
            System.arraycopy(buf, offset, this.buffer, 0, this.bufferSize);
            }
        }

    /**
     * Only reads the state, so more updates may follow and repeated calls give the same value.
     */
    public long finish() {
        // consume data from the accumulators
        int h32 = this.totalLength >= 16
                ? Integer.rotateLeft(this.accumulators[0], 1)
                + Integer.rotateLeft(this.accumulators[1], 7)
                + Integer.rotateLeft(this.accumulators[2], 12)
                + Integer.rotateLeft(this.accumulators[3], 18)
                : this.accumulators[2] + 0x165667b1;

        h32 += this.totalLength;

        int off = 0;

        // apply the buffered tail, four bytes at a time
        while (off <= this.bufferSize - 4)
        {
            // Example: a 7-byte tail takes one 4-byte round here, then three single-byte rounds.
            h32 = Integer.rotateLeft(h32 + readInt(this.buffer, off) * 0xC2B2AE3D, 17) * 0x27D4EB2F;
            off += 4;
        }

        // then the remaining single bytes
        while (off < this.bufferSize)
        {
            h32 = Integer.rotateLeft(h32 + (this.buffer[off] & 0xff) * 0x165667b1, 11) * 0x9e3779b1;
            off += 1;
        }

        // apply the final avalanching and return the hash
        h32 ^= h32 >>> 15;    h32 *= 0x85ebca77;    h32 ^= h32 >>> 13;
        h32 *= 0xC2B2AE3D;    h32 ^= h32 >>> 16;

        // Returns the int as unsigned, e.g. -1 becomes 0xffffffff.
        return h32 & 0xffffffffL;
    }
}
