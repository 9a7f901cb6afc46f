package com.baidu.cesium.hash;

import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import cipher.CipherEngine;
import cipher.CipherKeys;

/**
 * Holds static helpers only; being abstract, it cannot be instantiated directly.
 */
public abstract class ReflectionUtil
    {
    // decrypts the given bytes with the stored key and returns them as a string
    public static String decryptToString(byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
        {
        byte[] key = CipherKeys.getKey();
        byte[] buf = CipherEngine.decrypt(key, key, input);
        // Uses the platform default charset, so the same bytes may give different names where that
        // default differs.
        return new String(buf);
        }

    // a method to find a declared method by name and parameter types and make it accessible
    public static Method findMethod(Class instance, String name, Class[] parameters) throws NoSuchMethodException
        {
        // get the method
        Method hashMethod = instance.getDeclaredMethod(name, parameters);
        // ensure it's accessible to the client
        hashMethod.setAccessible(true);

        // getDeclaredMethod finds only methods declared on this exact class, not inherited ones;
        // setAccessible lets private ones be invoked.
        return hashMethod;
        }

    // exception thrown when a reflected call fails
    public static class ReflectionException extends Exception
        {
        public ReflectionException(String message)
            {
            super(message);
            }

        public ReflectionException(String message, Throwable innerException)
            {
            super(message, innerException);
            }

        public ReflectionException(Throwable innerException)
            {
            super(innerException);
            }
        }
    }
