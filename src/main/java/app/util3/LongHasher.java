package app.util3;

/**
 * A 64-bit mixing hash of a long (the murmur3 finalizer), so that nearby inputs give far-apart
 * results.
 */
public abstract class LongHasher {

    public static long hashLong(long v) {
        v ^= v >>> 33;
        v *= 0xff51afd7ed558ccdL;
        v ^= v >>> 33;
        v *= 0xc4ceb9fe1a85ec53L;
        v ^= v >>> 33;
        return v;
    }
}
