package com.baidu.cesium.hash;

public class DataWhitener
    {
    public static int depth = 5;
    public static int blockSize = 40;
    public ByteBlockState state;

    // constructor
    public DataWhitener()
        {
        // start with all bits set
        this.state = new ByteBlockState(DataWhitener.blockSize);
        this.state.init(0, DataWhitener.blockSize, true);
        }

    // returns the state as a byte array
    public byte[] toBytes()
        {
        return this.state.toByteArray();
        }

    // combines the state bits in [offset, offset + blockSize) with the given bits using the selected
    // operation and writes the result back into the state.
    public void applyMode(ByteBlockState buf, int offset, int blockSize, int action)
        {
        // Covers positions offset to offset + blockSize - 1; the parameter hides the static
        // blockSize.
        ByteBlockState mask = this.state.slice(offset, offset + blockSize);

        switch(action)
            {
            case 0:
                mask.xorWith(buf);
                break;
            case 1:
                mask.orWith(buf);
                break;
            case 2:
                mask.copyFrom(buf);
                break;
            case 3:
                mask.andWith(buf);
                break;
            // Any action other than 0 to 3 behaves like 1.
            default:
                mask.orWith(buf);
                break;
            }

        // The combined values are written back one position at a time; blockSize 0 writes nothing.
        for (int i = 0; i < blockSize; i++)
            {
            this.state.set(offset + i, mask.get(i));
            }
        }
    }
