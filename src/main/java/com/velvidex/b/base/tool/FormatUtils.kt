/*
 * Converts objects to and from Base64 strings of Java serialization bytes, and to and from JSON. A
 * null input, an empty string input, or any thrown exception gives a null result, with the stack
 * trace printed, so callers only need a null check.
 */
package com.velvidex.b.base.tool

import com.google.gson.Gson
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Base64

object FormatUtils {
    fun <T : Serializable> decodeFromBase64(base64String: String?): T? {
        var t: T? = null
        if (base64String == null || base64String == "") {
            return t
        }
        try {
            val bytes: ByteArray = Base64.getDecoder().decode(base64String)
            // use closes the stream even on the early return inside the block, because use is
            // inline and closes in a finally.
            ObjectInputStream(ByteArrayInputStream(bytes)).use { objectInputStream ->
                val obj = objectInputStream.readObject()
                t = obj as? T
                return t
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return t
    }

    fun encodeToBase64(obj: Serializable?): String? {
        if (obj == null) {
            return null
        }
        try {
            val bytesOutputStream = ByteArrayOutputStream()
            ObjectOutputStream(bytesOutputStream).use { objectOutputStream ->
                objectOutputStream.writeObject(obj)
            }
            // 关闭后再取字节，保证缓冲数据已写出
            val bytes = bytesOutputStream.toByteArray()

            return Base64.getEncoder().encodeToString(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun encodeToJson(obj: Serializable?): String? {
        if (obj == null) {
            return null
        }
        try {
            // GsonHelper.toJson already returns null on its own failures, so a null here can come
            // from either layer.
            return GsonHelper.toJson(obj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun <T> jsonObjectToEntity(jsonObject: JSONObject?, clazz: Class<T>): T? {
        var t: T? = null
        try {
            // This uses a plain Gson rather than GsonHelper, so final fields are not excluded and
            // Map fields get Gson's default handling. A null jsonObject becomes the text "null",
            // which Gson reads as a null result.
            return Gson().fromJson(jsonObject.toString(), clazz)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return t
    }

    fun <T> jsonToObject(json: String?, type: Class<T>): T? {
        var t: T? = null
        if (json == null || json == "") {
            return t
        }
        try {
            // Returns null both when parsing fails and when toEntity catches its own error.
            return GsonHelper.toEntity(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return t
    }
}
