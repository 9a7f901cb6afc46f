/*
 * Turns the JSON payload of a successful request into a LockOne for the business-layer callback,
 * and forwards failures to that callback unchanged. onSuccess reads the app switch under the
 * current product name, the package switch and the locked package set. It stores the push key list
 * in PushKeyCache before the callback fires, Base64-decodes the access key and records a timing
 * stat. onFailed records the stat with the code and message, then passes both on.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.PushKeyCache
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.bean.PushKey
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew
import java.util.ArrayList
import java.util.Base64
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject

/**
 * requestStartTime goes into each MStatNew hit so the stat covers the whole request; with a null
 * callback the outcome is only recorded.
 */
internal class CheckLockOneCallback(
    private val requestStartTime : Long,
    private val callback: MCallbackNet<LockOne>? // 业务层回调
) : INetCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {

        //总开关
        val sfAppSwitch = result.optInt(BaseApp.appInfo.product()) == 1

        //包级锁开关
        val pkgSwitch = result.optInt("pkgSw") == 1

        // 包级锁列表
        val pkgLockList = HashSet<String>()
        // A missing array leaves the set empty, and the HashSet drops repeated package names.
        result.optJSONArray("lcPkgs")?.apply {
            for (i in 0 until length()) {
                pkgLockList.add(optString(i))
            }
        }

        //推送密钥列表
        val jsonArray = result.optJSONArray("pushKey")
        savePushKey(jsonArray)

        //odkey配置
        val odKey = result.optString("accessKey")
        // Base64.getDecoder() throws IllegalArgumentException on text that is not valid Base64,
        // and String() reads the decoded bytes with the platform default charset.
        val key= String(Base64.getDecoder().decode(odKey))

        MStatNew.hitHttpRequest("/sf/adfg",true,requestStartTime,sfAppSwitch.toString())
        callback?.onSuccess(
            LockOne(sfAppSwitch, pkgSwitch, pkgLockList,key)
        )
    }

    /**
     * 按类型保存推送密钥
     */
    private fun savePushKey(pushKeyJsonArray: JSONArray?) {
        // A null array leaves the cache untouched, while an empty array still calls savePushKeys
        // with an empty list.
        pushKeyJsonArray?.let { jsonArray ->
            val pushKeys = ArrayList<PushKey>()
            val length = jsonArray.length()
            for (i in 0 until length) {
                // Non-object entries are skipped, and missing fields become empty strings, so each
                // saved PushKey has all five fields set.
                val obj = jsonArray.optJSONObject(i) ?: continue
                val appKey = obj.optString("appKey", "")
                val appSecret = obj.optString("appSecret", "")
                val masterSecret = obj.optString("masterSecret", "")
                val product = obj.optString("product", "")
                val type = obj.optString("type", "")
                pushKeys.add(
                    PushKey(
                        appKey = appKey,
                        appSecret = appSecret,
                        masterSecret = masterSecret,
                        product = product,
                        type = type,
                    )
                )
            }
            PushKeyCache.savePushKeys(pushKeys)
        }
    }

    /**
     * 网络请求失败
     * @param code，详见 [NetCode]
     */
    override fun onFailed(code: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/sf/adfg",false,requestStartTime,"$code $errorInfo")
        callback?.onFailed(code, errorInfo)
    }
}
