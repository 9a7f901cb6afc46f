/*
 * Holds two lazily built Gson instances that skip final, transient, static and volatile fields, so
 * only Kotlin var properties take part. The deserializing instance also reads every declared Map
 * target through MapTypeAdapter. That adapter turns nested JSON into lists, ordered maps, strings,
 * booleans, nulls and numbers, which come out as Long when whole and as Double otherwise. toEntity
 * and toJson print any exception and return null.
 */
package com.velvidex.b.base.tool

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Modifier

object GsonHelper {
    private val gsonDeSerializable by lazy {
        GsonBuilder()
            .excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC,
                Modifier.VOLATILE
            )
            .registerTypeAdapter(Map::class.java, MapTypeAdapter())
            .create()
    }

    private val gsonSerializable by lazy {
        GsonBuilder()
            .excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC,
                Modifier.VOLATILE
            ).create()
    }

    fun <T> toEntity(json: String, type: Class<T>): T? {
        try {
            return gsonDeSerializable.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun toJson(any: Any): String? {
        try {
            return gsonSerializable.toJson(any)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    class MapTypeAdapter : TypeAdapter<Any>() {
        /**
         * Writes nothing; the adapter is registered only on the deserializing instance, so
         * serialization never reaches it.
         */
        override fun write(out: JsonWriter, value: Any?) {
        }

        override fun read(reader: JsonReader): Any? {
            // Arrays and objects recurse through read, so each element gets the same conversion,
            // and any other token such as a name or end marker throws.
            return when (reader.peek()) {
                JsonToken.BEGIN_ARRAY -> {
                    val list = ArrayList<Any?>()
                    reader.beginArray()
                    while (reader.hasNext()) {
                        list.add(read(reader))
                    }
                    reader.endArray()
                    list
                }

                JsonToken.BEGIN_OBJECT -> {
                    val map = LinkedTreeMap<String, Any?>()
                    reader.beginObject()
                    while (reader.hasNext()) {
                        // A repeated key overwrites the earlier value, and LinkedTreeMap keeps
                        // keys in the order they were first inserted.
                        map[reader.nextName()] = read(reader)
                    }
                    reader.endObject()
                    map
                }

                JsonToken.STRING -> reader.nextString()

                JsonToken.NUMBER -> {
                    val dbNum = reader.nextDouble()
                    // Values above Long.MAX_VALUE as a double stay Double. Otherwise a whole value
                    // becomes a Long: 3.0 gives 3L, while 2.5 gives toLong 2, and 2.0 ≠ 2.5, so
                    // 2.5 is kept. A value like -1e19 clamps to Long.MIN_VALUE in toLong, fails
                    // the equality check and stays a Double.
                    if (dbNum > 9.223372036854776E18) {
                        dbNum
                    } else {
                        val lngNum = dbNum.toLong()
                        if ((dbNum == lngNum.toDouble())) lngNum else dbNum
                    }
                }

                JsonToken.BOOLEAN -> reader.nextBoolean()

                JsonToken.NULL -> {
                    reader.nextNull()
                    null
                }

                else -> throw IllegalStateException()
            }
        }

    }
}
