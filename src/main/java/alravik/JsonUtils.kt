/*
 * Sets one key on a JsonBuilder's underlying JSONObject, replacing any earlier value.
 */
package alravik

object JsonUtils {
    fun put(builder: JsonBuilder, key: String, value: Any?) {
        builder.json.put(key, value)
    }
}
