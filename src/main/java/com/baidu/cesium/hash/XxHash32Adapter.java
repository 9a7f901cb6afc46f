package com.baidu.cesium.hash;

public final class XxHash32Adapter extends HashAdapterBase
    {
    public XxHash32Adapter(int variant, int seed)
        {
        // parameters
        this.mask = 0xffffffffL;
        this.byteLength = (this.bitLength = 32) / 8;
        this.seed = seed;
        this.variant = variant;
        }

    // hashes the input with the local xxHash32 implementation
    @Override
    public ByteBlockState digest(byte[] input, int offset, int length)
        {
        // A fresh state for each call, so nothing carries over between digests; it starts from the
        // adapter's seed.
        XxHash32State xxh = new XxHash32State(this.seed);
        xxh.update(input, offset, length);
        long result = xxh.finish();

        return ByteBlockState.fromLongs(new long[] { result });
        }
    }
