package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * T is reified, so the when below picks its branch by the caller's type argument. A body that is
 * not a JSON object makes JSONObject throw here, and nothing in this block catches it.
 */
inline fun <reified T: Any> CoroutineScope.reportLookVideo(response: String, url: String, callback: INetCallback?) = async  {

	MLog.d("ResponseParserData：${response}")

	val jsonObject = JSONObject(response)
	// 解析响应码
	val errorCode = if (jsonObject.has("status")) {
		jsonObject.optInt("status")
	} else if (jsonObject.has("code")) {
		jsonObject.optInt("code")
	} else {
		0
	}

	// 解析响应消息
	val errorMsg = if (jsonObject.has("message")) {
		jsonObject.optString("message")
	} else {
		""
	}

	// 解析响应数据
	val jsonData = if (jsonObject.has("data")) {
		jsonObject.optString("data")
	} else if (jsonObject.has("result")) {
		jsonObject.optString("result")
	} else {
		response
	}

	// 统一成功码判断
	if (NetCode.isNetOk(errorCode)) {
		when (T::class) {
			JSONObject::class -> {
				// 返回成功数据
				withContext(Dispatchers.Main) {
					withContext(Dispatchers.Main) {
						callback?.onSuccess(jsonData)
					}
				}
				return@async
			}

			String::class -> {
				withContext(Dispatchers.Main) {
					// 返回成功数据
					callback?.onSuccess(jsonData)
				}
				return@async
			}

			// This branch reports true whatever the payload holds.
			Boolean::class -> {
				withContext(Dispatchers.Main) {
					// 返回成功数据
					callback?.onSuccess(true)
				}
				return@async
			}

			Any::class -> {
				withContext(Dispatchers.Main) {
					callback?.onSuccess(jsonData)
				}
				return@async
			}

			else -> {
				try {
					if (jsonData.isNotBlank()) {
						// 解析结果
						val data = Gson().fromJson(jsonData, T::class.java)
						withContext(Dispatchers.Main) {
							callback?.onSuccess(data)
						}
						return@async
					} else {
						MToast.showDebug("空数据")
						MLog.e("接口异常--空数据")
						// 上报：服务器返回格式错误
						MStatNew.hitHttpParseError(
							url,
							"请求结果空数据")
						return@async
					}
				} catch (e: Exception) {
					MToast.showDebug("Exception:${e}")
					MLog.e("接口异常--Exception:${e}")
					// 上报：服务器返回格式错误
					MStatNew.hitHttpParseError(
						url,
						"T Exception:${e}")
					return@async
				}
			}
		}


	} else {
		withContext(Dispatchers.Main) {
			MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
			MStatNew.hitHttpParseError(
				url,
				"onError errorCode=$errorCode errorMsg=$errorMsg")
			callback?.onFailed(errorCode, errorMsg)
		}
	}
}
