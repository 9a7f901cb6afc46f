package com.baidu.cesium.hash;

/**
 * The encrypted names of the class and methods ReflectiveHashAdapter drives. The project hides
 * them and they are not in the tree: each name is empty, and decrypting it fails
 * (cipher.CipherEngine), so the adapter takes its failure path.
 */
public final class HashAdapterNames
    {
    private HashAdapterNames()
        {
        }

    public static byte[] hashClassName()
        {
        return new byte[0];
        }

    public static byte[] hashMethodName()
        {
        return new byte[0];
        }

    public static byte[] valueMethodName()
        {
        return new byte[0];
        }
    }
