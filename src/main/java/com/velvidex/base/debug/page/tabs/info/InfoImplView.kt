/*
 * Registers the info debug tabs: each entry pairs a title with the root view of a newly built page
 * and a numeric tab id. AppInfoView and AdInfoView listen for ids 21 and 22, so a change to those
 * ids here needs the same change there.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity

import com.velvidex.base.debug.page.base.BaseInfoView
import com.velvidex.base.debug.page.base.PageData

import java.lang.ref.WeakReference

class InfoImplView(weakActivity: WeakReference<Activity>) : BaseInfoView(weakActivity) {
    override fun addChildItem(pageData: MutableList<PageData>) {
        pageData.add(PageData("应用和用户信息", AppInfoView(weakActivity).baseView, 21))
        pageData.add(PageData("广告信息", AdInfoView(weakActivity).baseView, 22))
        pageData.add(PageData("传给JS的参数", JsParamView(weakActivity).baseView, 25))
        pageData.add(PageData("设备信息", DeviceInfoView(weakActivity).baseView, 23))
        pageData.add(PageData("打包参数", JenkinsParamView(weakActivity).baseView, 24))
    }
}
