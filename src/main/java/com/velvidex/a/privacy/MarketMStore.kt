/*
 * Wraps the default MMKV instance with typed put and get pairs, plus removal and full clearing.
 * Every put passes its expire value on to MMKV's per-key expiration. A get returns the supplied
 * default when the key is absent.
 */
package com.velvidex.a.privacy

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MarketMStore {

    private val mmkv: MMKV = MMKV.defaultMMKV()

    fun putString(key: String, value: String?, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // decodeString may return null, which becomes an empty string here.
        return mmkv.decodeString(key, defaultValue) ?: ""
    }

    fun putLong(key: String, value: Long, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    fun putInt(key: String, value: Int, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    fun <T : Parcelable> putParcelable(key: String, value: T, expire: Int = 0) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode(key, value, expire)
    }

    /**
     * Returns null when nothing is stored under key.
     */
    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
        val mmkv = MMKV.defaultMMKV()
        return mmkv.decodeParcelable(key, clazz)
    }

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun clearAll() {
        // Removes every key in the default store, including keys not written through this object.
        mmkv.clearAll()
    }
}
