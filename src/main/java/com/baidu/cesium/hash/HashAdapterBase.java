package com.baidu.cesium.hash;

/**
 * What every hash adapter of this package fills in: its parameters, and a digest of a byte range
 * handed back as a block of bits.
 */
public abstract class HashAdapterBase
    {
    public long mask;
    public int bitLength;
    public int byteLength;
    public int seed;
    public int variant;

    // hashes length bytes of input from offset
    public abstract ByteBlockState digest(byte[] input, int offset, int length);
    }
