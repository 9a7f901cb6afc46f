package com.pririrex.monitor.utils

import com.pririrex.monitor.model.TanxMonitorSingleUrlModel
import com.pririrex.monitor.model.TanxMonitorType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The monitor's file contents: the retry queue as a JSON array of URL models (without their
 * callback and parent) and the success hashes as a JSON array of strings.
 */
internal class TanxJsonUtil {
    companion object {
        fun encodeMonitorModels(models: List<TanxMonitorSingleUrlModel>): String {
            val array = JSONArray()
            for (m in models) {
                array.put(JSONObject().apply {
                    put("originUrl", m.originUrl)
                    put("nameSpace", m.nameSpace)
                    put("pid", m.pid)
                    put("macroArgs", JSONObject(m.macroArgs))
                    put("utArgs", JSONObject(m.utArgs))
                    put("duplicateFilterEnable", m.duplicateFilterEnable)
                    put("monitorType", m.monitorType?.name ?: "")
                    put("utMonitorType", m.utMonitorType)
                    put("urlHash", m.urlHash)
                    put("handledUrl", m.handledUrl)
                    put("errorCode", m.errorCode ?: JSONObject.NULL)
                    put("errorMsg", m.errorMsg ?: JSONObject.NULL)
                    put("retryTimes", m.retryTimes)
                    put("currentDateMills", m.currentDateMills)
                    put("isRetry", m.isRetry)
                })
            }
            return array.toString()
        }

        /** null when the text is not such an array. */
        fun decodeMonitorModels(json: String): List<TanxMonitorSingleUrlModel>? {
            return try {
                val array = JSONArray(json)
                (0 until array.length()).map { i ->
                    val o = array.getJSONObject(i)
                    TanxMonitorSingleUrlModel(o.getString("originUrl")).apply {
                        nameSpace = o.optString("nameSpace")
                        pid = o.optString("pid")
                        macroArgs = toMap(o.optJSONObject("macroArgs"))
                        utArgs = toMap(o.optJSONObject("utArgs"))
                        duplicateFilterEnable = o.optBoolean("duplicateFilterEnable", true)
                        monitorType = when (o.optString("monitorType")) {
                            TanxMonitorType.CLICK.name -> TanxMonitorType.CLICK
                            TanxMonitorType.EXPOSE.name -> TanxMonitorType.EXPOSE
                            TanxMonitorType.INTERACT.name -> TanxMonitorType.INTERACT
                            else -> null
                        }
                        utMonitorType = o.optString("utMonitorType")
                        urlHash = o.optString("urlHash")
                        handledUrl = o.optString("handledUrl")
                        errorCode = if (o.isNull("errorCode")) null else o.getInt("errorCode")
                        errorMsg = if (o.isNull("errorMsg")) null else o.getString("errorMsg")
                        retryTimes = o.optInt("retryTimes")
                        currentDateMills = o.optLong("currentDateMills")
                        isRetry = o.optBoolean("isRetry")
                    }
                }
            } catch (e: JSONException) {
                null
            }
        }

        fun encodeStringSet(set: Set<String>): String = JSONArray(set).toString()

        fun decodeStringSet(json: String): Set<String> {
            val set = LinkedHashSet<String>()
            try {
                val array = JSONArray(json)
                for (i in 0 until array.length()) set.add(array.getString(i))
            } catch (e: JSONException) {
                LogUtil.d("TanxJsonUtil", "decodeStringSet", "error: ${e.message}")
            }
            return set
        }

        private fun toMap(o: JSONObject?): Map<String, String> {
            val map = LinkedHashMap<String, String>()
            o?.keys()?.forEach { map[it] = o.optString(it) }
            return map
        }
    }
}
