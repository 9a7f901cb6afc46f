/*
 * Tests three hashing helpers: XxHash32Adapter against fixed XXH32 digests,
 * ReflectiveHashAdapter's fallback value when no hash class is found, and DataWhitener's combine
 * modes over bit ranges. The xxh32 helper embeds the input in padding and hashes only the middle,
 * so the adapter's offset and length handling is tested along with the hash itself.
 */
package com.baidu.cesium.hash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HashAdaptersTest {

    // Expected values from the reference xxHash library (libxxhash 0.8, XXH32 with seed 0 unless given).
    private static long xxh32(String text) {
        return xxh32(text, 0);
    }

    private static long xxh32(String text, int seed) {
        // Two bytes of padding on each side, so a digest that ignored the offset or read past the
        // length would differ.
        byte[] padded = ("--" + text + "--").getBytes(StandardCharsets.US_ASCII);
        byte[] digest = new XxHash32Adapter(0, seed).digest(padded, 2, text.length()).toByteArray();
        long value = 0;
        // Reads the first eight digest bytes little-endian, byte 0 lowest; a digest shorter than
        // eight bytes would throw here.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (digest[i] & 0xff);
        }
        return value;
    }

    @Test
    public void xxHash32OfKnownInputs() {
        assertEquals(0x32d153ffL, xxh32("abc"));
        assertEquals(0xc2c45b69L, xxh32("0123456789abcdef"));
        assertEquals(0xeb888d30L, xxh32("0123456789abcdef0123456789abcdef"));
        assertEquals(0xe85ea4deL, xxh32("The quick brown fox jumps over the lazy dog"));
        assertEquals(0xaa3da8ffL, xxh32("abc", 1));
        assertEquals(0xd5cbf572L, xxh32("0123456789abcdef0123456789abcdef", 0x9e3779b1));
    }

    @Test
    public void reflectiveAdapterWithHiddenNamesGivesItsFailureValue() {
        ReflectiveHashAdapter adapter = new ReflectiveHashAdapter(0, 0);

        assertNull(adapter.reflector.hashClass);
        byte[] digest = adapter.digest("abc".getBytes(StandardCharsets.US_ASCII), 0, 3).toByteArray();
        assertArrayEquals(new byte[] {-1, -1, -1, -1, 0, 0, 0, 0}, digest);
    }

    @Test
    public void whitenerCombinesEachModeIntoItsBits() {
        DataWhitener whitener = new DataWhitener();
        // A new whitener starts with all 40 bits set.
        assertArrayEquals(new byte[] {-1, -1, -1, -1, -1}, whitener.toBytes());

        whitener.applyMode(ByteBlockState.fromLongs(new long[] {0x0f}), 0, 8, 2);   // copy
        whitener.applyMode(ByteBlockState.fromLongs(new long[] {0x3c}), 0, 8, 3);   // and
        whitener.applyMode(ByteBlockState.fromLongs(new long[] {0xff}), 8, 8, 0);   // xor
        whitener.applyMode(ByteBlockState.fromLongs(new long[] {0x81}), 8, 8, 1);   // or
        whitener.applyMode(ByteBlockState.fromLongs(new long[] {0x03}), 38, 2, 0);  // xor, top 2 bits
        whitener.applyMode(ByteBlockState.fromLongs(new long[] {0x00}), 16, 8, 2);  // copy
        whitener.applyMode(ByteBlockState.fromLongs(new long[] {0x10}), 16, 8, 7);  // other: or

        // Byte 0: copy 0x0f, then and with 0x3c, gives 0x0c. Byte 1: 0xff xor 0xff is 0, then or
        // with 0x81 gives 0x81. Byte 2: copy 0, then mode 7 ors in 0x10. Byte 3 is never touched.
        // Xor of bits 38 and 39 turns byte 4 from 0xff into 0x3f.
        assertArrayEquals(new byte[] {0x0c, (byte) 0x81, 0x10, -1, 0x3f}, whitener.toBytes());
    }
}
