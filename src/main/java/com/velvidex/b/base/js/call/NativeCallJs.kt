/*
 * Sends data from native code into JavaScript through GameHandler.instance.nativeCallJsFunction.
 * G5 wraps a payload and a function name into one JSON object and always targets the JS entry
 * "nativeCallbackJs". G1710 can also call a named JS function directly with a small payload whose
 * "result" is success, skip, error or exposure. Each send serializes with GsonHelper, and a null
 * result from a failed serialization is passed along unchanged. The G1710 result helpers,
 * callError through callAdExposure, catch any exception while building or sending and only log it
 * under TAG.
 */
package com.velvidex.b.base.js.call

import android.view.ViewGroup
import com.velvidex.b.base.MParams
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.tool.GsonHelper
import com.velvidex.base.library.tool.log.MLog

object NativeCallJs {

    private const val TAG = "JS_NativeCallJs"

    // 关闭游戏启动圆圈
    fun hideStartLoadingView() {
        GameHandler.instance.hideStartLoadingView()
    }

    object G5 {
        // 回调js
        fun callback(params: Any, function: String? = "") {

            // Example: callback(data, "pay") sends {"params":…,"function":"pay","func":"pay"}.
            // With function = null, Gson's default settings drop both name keys, because null
            // fields are not written.
            callJsFunction(GsonHelper.toJson(JsCallbackData(params, function)))
        }

        // 通知js重新加载游戏
        fun callGameReload() {
            callJsFunction(GsonHelper.toJson(JsCallbackData("","gameReload")))
        }

            /**
             * The getter runs on every access, so it returns whatever container GameHandler holds
             * at that moment, possibly null.
             */
            val frameLayout: ViewGroup?
                get() = GameHandler.instance.getContainer()

        fun callJsFunction(json:String?){
            GameHandler.instance.nativeCallJsFunction("nativeCallbackJs", json)
        }

        /**
         * Both properties must stay var: GsonHelper skips final fields, and a Kotlin val compiles
         * to a final field, so a val here would be missing from the JSON.
         */
        data class JsCallbackData(var params: Any?, var function: String? = "") {
            // 与function相同，也一并序列化给js
            var func: String? = function
        }
    }


    object G1710{
        /**
         * Calls the named JS function itself with a raw string, unlike the overload below, which
         * routes through nativeCallbackJs.
         */
        fun callJsFunction(function: String, value: String){
            GameHandler.instance.nativeCallJsFunction(function, value)
        }
        fun callJsFunction(params: Any, function: String? = "") {

            GameHandler.instance.nativeCallJsFunction("nativeCallbackJs", GsonHelper.toJson(G5.JsCallbackData(params, function)))

        }
        @JvmStatic
        fun callError(function: String){
            try {
                // The payload holds only the key "result" with the value "error", sent as the
                // string form of the MParams parameters.
                val jsonStr = MParams.with().put("result", "error").params.toString()
                callJsFunction( function, jsonStr)
            }catch (e: Exception){
                MLog.e(TAG, "callError Exception:$e")
            }
        }

        @JvmStatic
        fun callSkip(function: String, ecpm: Int? = null){
            try{
                // ecpm is added only when given, so callSkip(f) sends just result=skip, while
                // callSkip(f, 120) also carries ecpm=120.
                val param = MParams.with().put("result", "skip")
                if(ecpm != null){
                    param.put("ecpm", ecpm)
                }
                callJsFunction(function, param.params.toString())
            }catch (e: Exception){
                MLog.e(TAG, "callSkip Exception:$e")
            }
        }

        @JvmStatic
        fun callSuccess(function: String){
            try {
                val jsonStr = MParams.with().put("result", "success").params.toString()
                callJsFunction( function, jsonStr)
            }catch (e: Exception){
                MLog.e(TAG, "callSuccess Exception:$e")
            }
        }

        @JvmStatic
        fun callVideoSuccess(function: String, ecpm: Int, sdkVersion: String, adid: Int, hid: String){
            try {
                // skip is fixed at 0 in this success payload, and ecpm, adid, sdkVersion and hid
                // are always present.
                val jsonStr = MParams.with().put("result", "success").put("ecpm", ecpm).put("skip", 0).put("adid", adid).put("sdkVersion", sdkVersion).put("hid", hid).params.toString()
                callJsFunction( function, jsonStr)
            }catch (e: Exception){
                MLog.e(TAG, "callVideoSuccess Exception:$e")
            }
        }

        fun callAdExposure(function: String){
            try {
                val jsonStr = MParams.with().put("result", "exposure").params.toString()
                callJsFunction( function, jsonStr)
            }catch (e: Exception){
                MLog.e(TAG, "callSuccess Exception:$e")
            }
        }
    }

}
