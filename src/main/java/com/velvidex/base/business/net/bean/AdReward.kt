package com.velvidex.base.business.net.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 *  ad 广告激励信息
 */
data class AdReward(
    @SerializedName("bags")
    var red: Int = 0,
    @SerializedName("gold")
    var gold: Int = 0,
    @SerializedName(value = "reward", alternate = ["redBag"])
    val reward: Int? = 0,
    val saving: Int? = 0,
    /** 额外参数 */
    val param: JSONObject = JSONObject(),
)
