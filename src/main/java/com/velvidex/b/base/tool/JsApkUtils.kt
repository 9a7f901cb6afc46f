/*
 * Takes install and open requests that arrive as JSON strings, turns them into an ApkEntity, acts
 * only on the CSJ source, and reports each outcome to a named callback. installApp and openApp
 * share the same unwrapping: params → "params" object → "base64Str" object →
 * FormatUtils.jsonObjectToEntity. installApp also records appName → packageName in pkgMap.
 * notifyOpenApp later reads that map to fill pkgName before pushing "common#notify_app_installed",
 * so it only finds apps that went through installApp in the same process. All replies go through
 * notifyRet or notifyApkEntity, which pick the G5 or G1710 channel from GroupUtils.isG5().
 */
package com.velvidex.b.base.tool

import android.content.Intent
import android.os.Bundle
import com.meltezo.base.sdk.ad.MixAdCacheManager
import com.meltezo.base.sdk.ad.model.ApkEntity
import com.velvidex.b.base.js.call.JsEntity
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import org.json.JSONObject

object JsApkUtils {
    private const val TAG = "JsApkUtils"

    /**
     * In-memory map from appName to packageName, filled by installApp and read by notifyOpenApp; a
     * second install with the same appName replaces the earlier package name, and nothing survives
     * a process restart.
     */
    private val pkgMap = mutableMapOf<String, String>()

    /**
     * Wraps msg and the numeric code.value in a ResultEntity and sends it under the callback name
     * func, using the same isG5() channel choice as notifyApkEntity.
     */
    private fun notifyRet(func: String, code: JsEntity.RetCode, msg: String) {
        if (GroupUtils.isG5()) {
            NativeCallJs.G5.callback(
                JsEntity.ResultEntity(msg, code.value),
                func
            )
        } else {
            NativeCallJs.G1710.callJsFunction(
                JsEntity.ResultEntity(msg, code.value),
                func
            )
        }
    }

    fun installApp(params: String?) {
        // Null or malformed params, or a missing "params" key, fall back to an empty JSONObject.
        // For example, "{\"params\":{}}" leaves apk null and ends in the "Obj is null" error
        // callback below instead of throwing.
        val base64Str = (runCatching { JSONObject(params ?: "") }.getOrNull() ?: JSONObject())
            .optJSONObject("params") ?: JSONObject()
        val apk = base64Str.optJSONObject("base64Str")
        val apkEntity: ApkEntity? = FormatUtils.jsonObjectToEntity(apk, ApkEntity::class.java)
        if (apkEntity == null) {
            MLog.e(TAG, "installApp: Obj is null")
            notifyRet(
                "common#install_app#callback",
                JsEntity.RetCode.ERROR,
                msg = "Obj is null"
            )
            return
        } else {
            MLog.d(TAG, "installApp: Obj = $apkEntity")
        }

        when (apkEntity.apkFrom) {
            ApkEntity.ApkFrom.CSJ -> {
                try {
                    val obj = apkEntity.csjObj
                    val paramsMap = Bundle()
                    paramsMap.putInt("event_id", obj.eventId)
                    // event_type is always 101 for this path; only event_id, package_name and
                    // event_token vary per request.
                    paramsMap.putInt("event_type", 101)
                    paramsMap.putString("package_name", obj.packageName)
                    // The mapping is stored before decodeEventToken and installAppByAd run, so it
                    // stays in pkgMap even if either of them throws and the ERROR callback is
                    // sent.
                    pkgMap[obj.appName] = obj.packageName
                    paramsMap.putString(
                        "event_token",
                        obj.decodeEventToken()
                    )
                    MixAdCacheManager.getInstance().installAppByAd(paramsMap)
                    MStatNew.hitApkByAd("install_by_user", apkEntity)
                } catch (e: Exception) {
                    MLog.e(TAG, "installApp: Exception :$e")
                    notifyRet(
                        "common#install_app#callback",
                        JsEntity.RetCode.ERROR,
                        msg = "Exception: $e"
                    )
                    // Returning here keeps the SUCCESS callback below from also being sent after
                    // an ERROR.
                    return
                }

                // SUCCESS only means installAppByAd and the stat call returned without throwing;
                // it says nothing about whether the install later completes.
                notifyRet("common#install_app#callback", JsEntity.RetCode.SUCCESS, "")
            }

            else -> {
                MLog.e(TAG, "installApp: apkFrom is not impl")
                notifyRet("common#install_app#callback", JsEntity.RetCode.UNKNOWN, msg = "apkFrom is not impl")
            }
        }
    }

    fun notifyApkEntity(func: String, apkEntity: ApkEntity) {
        if (GroupUtils.isG5()) {
            NativeCallJs.G5.callback(JsEntity.CommonEntity(apkEntity), func)
        } else {
            NativeCallJs.G1710.callJsFunction(JsEntity.CommonEntity(apkEntity), func)
        }
    }

    fun notifyOpenApp(apkEntity: ApkEntity?) {
        if (apkEntity == null) {
            MLog.e(TAG, "notifyOpenApp: apkEntity is null")
            return
        }
        if (pkgMap.containsKey(apkEntity.appName)) {
            // The containsKey check above makes the empty-string fallback unreachable unless the
            // map changes between the two reads.
            val packageName = pkgMap[apkEntity.appName] ?: ""
            MLog.d(TAG, "notifyOpenApp: packageName = $packageName")
            // This mutates the caller's entity, so the caller sees the mapped package name after
            // this call.
            apkEntity.pkgName = packageName
            notifyApkEntity("common#notify_app_installed", apkEntity)
        } else {
            MLog.e(TAG, "notifyOpenApp: appName not found in pkgMap")
        }
    }

    fun openApp(params: String?) {
        val base64Str = (runCatching { JSONObject(params ?: "") }.getOrNull() ?: JSONObject())
            .optJSONObject("params") ?: JSONObject()
        val apk = base64Str.optJSONObject("base64Str")
        val apkEntity: ApkEntity? = FormatUtils.jsonObjectToEntity(apk, ApkEntity::class.java)
        if (apkEntity == null) {
            MLog.e(TAG, "openApp: Obj is null")
            notifyRet(
                "common#open_app#callback",
                JsEntity.RetCode.ERROR,
                msg = "Obj is null"
            )
            return
        } else {
            MLog.d(TAG, "openApp: Obj = $apkEntity")
        }

        when (apkEntity.apkFrom) {
            ApkEntity.ApkFrom.CSJ -> {
                try {
                    BaseApp.instance.startActivity(
                        BaseApp.instance.packageManager.getLaunchIntentForPackage(
                            apkEntity.pkgName
                        )?.apply {
                            // NEW_TASK is required because the activity is started from the
                            // application context, not from an Activity. CLEAR_TASK makes the
                            // target app start in a fresh task rather than resume its existing
                            // one.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        }
                    )
                } catch (e: Exception) {
                    MLog.e(TAG, "openAppByPackageName-exception: ${apkEntity.pkgName}, $e")
                    notifyRet(
                        "common#open_app#callback",
                        JsEntity.RetCode.ERROR,
                        msg = "exception: ${apkEntity.pkgName}, $e"
                    )
                    return
                }
                // The stat hit and SUCCESS are reached only when startActivity returned without
                // throwing.
                MStatNew.hitApkByAd("open_app_finish", apkEntity)
                notifyRet("common#open_app#callback", JsEntity.RetCode.SUCCESS, "")
            }

            else -> {
                MLog.e(TAG, "openApp: apkFrom is not impl")
                notifyRet("common#open_app#callback", JsEntity.RetCode.UNKNOWN, msg = "apkFrom is not impl")
            }
        }
    }

}
