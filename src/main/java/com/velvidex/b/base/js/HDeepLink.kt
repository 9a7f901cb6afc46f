package com.velvidex.b.base.js

import android.app.Activity
import android.os.Bundle

import com.velvidex.base.business.browser.BrowserActivity

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object HDeepLink {
    const val OPEN_KEFU = "ne://go_kefu"
    const val OPEN_KEFU_H5 = "ne://go_kefu_h5"
    const val OPEN_WEB = "ne://open-web"
    const val OPEN_WEB_NO_ACTIONBAR = "ne://open-web-no-actionbar"
    const val OPEN_IMPROVE_INSTALL = "ne://openImproveInstall"
    const val OPEN_DRAMA = "ne://open_drama"
    const val OPEN_AGREEMENT = "ne://agreement"
    const val READ_TASK = "ne://read_task"
    const val CHECK_APP_TASK = "ne://check_app_task"
    const val NOTIFICATION_TASK = "ne://notification_task"
    const val BATTERY_TASK = "ne://battery_task"
    const val LOGIN="ne://login"
    const val Login_PAGE="ne://login_page"
    const val NOVEL_TASK="ne://novel-task"
    const val OPEN_60_TASKS="ne://open60sTasks"
    const val CLIP_VIDEO="ne://clip_video"

    // 我的收益
    const val OPEN_BONUS = "ne://openBonus"

    // about
    const val OPEN_ABOUT = "ne://about"

    // 邀请收益
    const val INVITE_INCOME = "ne://invite_income"

    // 邀请好友
    const val INVITE_FRIEND = "ne://invite_friend"

    // 我的
    const val OPEN_ME = "ne://profile"

    // 走路
    const val OPEN_WALK = "ne://go-home"

    // 隐私政策
    const val OPEN_PRIVACY = "ne://privacy"

    const val REWARD_VIDEO = "ne://reward_video"

    // 核销
    const val WRITE_OFF = "ne://write_off"

    // 我的Tab
    const val TAB_ME = "ne://tab_me"

    // 邀请页面 带邀请码
    const val INVITE_PAGE = "ne://invite-page"

    // 邀请码
    const val INVITE_CODE = "ne://invite-code"

    // 任务
    const val TAB_TASK = "ne://tab_task"

    // 福利
    const val TAB_LUCKY = "ne://tab_lucky"

    // 微信白名单
    const val SETTING_WHITELIST = "ne://setting-whitelist"
    const val joinQQGroup = "ne://joinQQGroup"
    const val NEW_USER_BAG = "ne://new-user-bag"

    // 算力值
    const val COMPUTE_ABILITY = "ne://my-calculature"

    /**
     * Only the first two "="-separated pieces count, so "a=b=c" stores a→b and a pair without "="
     * stores nothing. Keys are stored undecoded, and a repeated key keeps its last value.
     */
    private fun parseParam(kvPairStr: String, params: HashMap<String, String>) {
        val kv = kvPairStr.split("=").toTypedArray()
        try {
            if (kv.size > 1) {
                params[kv[0]] = URLDecoder.decode(kv[1])
            }
        } catch (throwable: Exception) {
            // URLDecoder throws on a "%" that is not followed by two hex digits. The retry escapes
            // each such "%" as "%25" so that it decodes to a literal "%": "rate=50%" becomes 50%.
            // If the retry also fails, the pair is dropped.
            throwable.printStackTrace()
            try {
                params[kv[0]] =
                    URLDecoder.decode(kv[1].replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun isHttp(url: String?): Boolean {
        return !(url == null || url.isBlank()) && (url.lowercase().startsWith("http://") || url.lowercase().startsWith(
            "https://"
        ))
    }

    fun isNe(url: String?): Boolean {
        // Unlike isHttp, this prefix match is case-sensitive.
        return url != null && url.startsWith("ne://")
    }

    fun jump(fragment: Activity?, schema: String?, fromTab: Boolean): Boolean {
        if (schema == null || schema.isBlank()) {
            return false
        }
        val param = HashMap<String, String>()
        var gotoPage: String? = null
        if (schema != null) {
            gotoPage = parse(schema, param)
        }
        // This check comes after parsing, and a null activity returns false whatever the page.
        if (fragment == null) {
            return false
        }

        // Matching uses only the part before "?", so parameters never decide which branch runs;
        // every branch that does not return early ends with true.
        when (gotoPage) {
            OPEN_ME -> {}
            NOVEL_TASK -> {}
            LOGIN -> {}
            CHECK_APP_TASK -> {
                val taskId = param["taskId"]!!.toInt()
            }

            READ_TASK -> {

                // 跳转文章
                val url = param["url"]

                // 是否是内部跳转
                val inner = param["inner"]
                val time = param["time"]
                val taskId = param["taskId"]
                val gold = param["gold"]
                val rewardType = param["type"]
                val skipCd = param["skip"]
                // taskId, inner, time and url must all be present and non-empty, otherwise the
                // link is rejected; gold, type and skip are not checked here.
                if (taskId == null || taskId.isEmpty()
                    || inner == null || inner.isEmpty()
                    || time == null || time.isEmpty()
                    || url == null || url.isEmpty()
                ) {
                    return false
                }

                // url was already decoded once by parseParam, so this decodes it a second time:
                // "a%2520b" arrives as "a%20b" and ends as "a b". If decoding fails, the
                // once-decoded value is kept.
                var decodeUrl = url
                try {
                    decodeUrl = URLDecoder.decode(url, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // Only the inner values "1" and "0" have branches; any other value still returns
                // true.
                if ("1" == inner) {
                    var skip = 0
                    // skip stays 0 when the parameter is absent.
                    if (skipCd != null) {
                        skip = skipCd.toInt()
                    }

                    val bundle=Bundle()
                    bundle.putString("url",decodeUrl)
                    bundle.putInt("time",time.toInt())
                    bundle.putInt("taskId",taskId.toInt())
                    bundle.putInt("gold",gold!!.toInt())
                    bundle.putString("rewardType",rewardType)
                    bundle.putInt("skip",skip)
                } else if ("0" == inner) {
                }
            }

            REWARD_VIDEO -> {}

            NEW_USER_BAG -> {}
            OPEN_BONUS -> {}

            INVITE_CODE -> {}

            OPEN_IMPROVE_INSTALL -> {
            }

            OPEN_60_TASKS -> {
                val param1 = param["url"]
            }

            BATTERY_TASK -> {
            }

            TAB_TASK -> {}
            TAB_ME -> {}
            // TAB_LUCKY closes the given activity.
            TAB_LUCKY -> fragment.finish()

            OPEN_WEB -> {
                // A missing or blank url opens nothing, but the link still counts as handled.
                val url = param["url"] ?: ""
                if (!url.isNullOrBlank()) {
                    BrowserActivity.start(fragment, url)
                }
            }

            COMPUTE_ABILITY -> {}
            else -> return false
        }

        return true
    }

    fun parse(schema: String, params: HashMap<String, String>): String {
        var gotoPage = schema
        if (schema.contains("?")) {
            val indexOf = schema.indexOf("?")
            gotoPage = schema.substring(0, indexOf)
            val query = schema.substring(indexOf + 1)
            val paramArray: Array<String?>
            // A query without "&" is a single pair; an empty query still reaches parseParam and
            // adds nothing.
            if (query.contains("&")) {
                paramArray = query.split("&").toTypedArray()
                for (p in paramArray) {
                    parseParam(p!!, params)
                }
            } else {
                parseParam(query, params)
            }
        }
        return gotoPage
    }
}
