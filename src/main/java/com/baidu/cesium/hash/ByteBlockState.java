package com.baidu.cesium.hash;

import java.util.BitSet;

/**
 * A block of a fixed number of bits. Bit i is bit i % 64 of word i / 64 (fromLongs), and the
 * bytes come out in the same order, lowest first (toByteArray).
 */
public class ByteBlockState
    {
    private final BitSet bits;
    private final int size;

    // a block of size bits, all clear
    public ByteBlockState(int size)
        {
        this.size = size;
        this.bits = new BitSet(size);
        }

    // a block of 64 bits per word
    public static ByteBlockState fromLongs(long[] words)
        {
        ByteBlockState block = new ByteBlockState(words.length * 64);
        block.bits.or(BitSet.valueOf(words));
        return block;
        }

    // sets the bits in [from, to) to value
    public void init(int from, int to, boolean value)
        {
        this.bits.set(from, to, value);
        }

    public boolean get(int index)
        {
        return this.bits.get(index);
        }

    public void set(int index, boolean value)
        {
        this.bits.set(index, value);
        }

    // a copy of the bits in [from, to), as a block of to - from bits
    public ByteBlockState slice(int from, int to)
        {
        ByteBlockState block = new ByteBlockState(to - from);
        block.bits.or(this.bits.get(from, to));
        return block;
        }

    // the operations below combine bit by bit and keep this block's size
    public void xorWith(ByteBlockState other)
        {
        this.bits.xor(other.bits);
        this.bits.clear(this.size, Math.max(this.size, this.bits.length()));
        }

    public void orWith(ByteBlockState other)
        {
        this.bits.or(other.bits);
        this.bits.clear(this.size, Math.max(this.size, this.bits.length()));
        }

    public void andWith(ByteBlockState other)
        {
        this.bits.and(other.bits);
        }

    public void copyFrom(ByteBlockState other)
        {
        this.bits.clear();
        this.orWith(other);
        }

    // (size + 7) / 8 bytes
    public byte[] toByteArray()
        {
        byte[] out = new byte[(this.size + 7) / 8];
        byte[] set = this.bits.toByteArray();
        System.arraycopy(set, 0, out, 0, Math.min(set.length, out.length));
        return out;
        }
    }
