package alravik

import org.json.JSONObject

/**
 * Builds a JSON object field by field (JsonUtils.put), for the crash stat.
 */
class JsonBuilder {
    internal val json = JSONObject()

    fun build(): JSONObject = json
}
