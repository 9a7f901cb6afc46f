/*
 * Hashes a long by mapping x to 2x+1 before LongHasher.hashLong.
 */
package app.util3;

public abstract class BitMixer {
    public static final long hash(long x) {
        long v = (x << 1) + 1L;
        return LongHasher.hashLong(v);
    }

    /**
     * Same result as hash.
     */
    public static final long mix(long x) {
        return hash(x);
    }
}
