/*
 * Stand-in for the CSJ (Pangle) ad SDK's bridge protocol, com.bykv.vk.openvk.api.proto, which can't be
 * had here: only the members the app's bridge code calls.
 */
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

/** Typed reads of the values one bridge call carries, by key. */
public interface ValueSet {
    int intValue(int key);

    long longValue(int key);

    float floatValue(int key);

    double doubleValue(int key);

    boolean booleanValue(int key);

    String stringValue(int key);

    <T> T objectValue(int key, Class<T> type);

    SparseArray<Object> sparseArray();
}
