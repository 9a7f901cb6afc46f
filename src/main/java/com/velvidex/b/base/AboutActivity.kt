/*
 * Shows an about screen with a back button that closes it, the app version and a company name from
 * BaseApp.appInfo, and two links that open the user agreement and privacy policy URLs from MUrlGet
 * in BrowserActivity. Other code opens it through the companion start method.
 */
package com.velvidex.b.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.library.tool.DoubleClick

class AboutActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun setImmersionToolbar(): Toolbar? {
        return findViewById(R.id.immersion_toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val activity = this
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        val version = "版本号：" + BaseApp.appInfo.appVersion()
        findViewById<TextView>(R.id.about_app_version).text = version

        findViewById<TextView>(R.id.about_company).text = BaseApp.appInfo.companyName()
        // The company name from appInfo is set first and then replaced when the shell config has
        // an about_company_name key, so a config value takes priority over the default.
        if (BaseApp.appInfo.appShellConfig.has("about_company_name")) {
            findViewById<TextView>(R.id.about_company).text =
                BaseApp.appInfo.appShellConfig.optString("about_company_name")
        }

        //用户协议
        findViewById<TextView>(R.id.agreement).setOnClickListener {
            // The agreement page opens only when DoubleClick.doubleClick() returns false, so a
            // click it rejects does nothing.
            if (!DoubleClick.doubleClick())
                BrowserActivity.start(activity, MUrlGet.userAgreementUrl())
        }

        //隐私政策
        findViewById<TextView>(R.id.privacy_about).setOnClickListener {
            if (!DoubleClick.doubleClick())
                BrowserActivity.start(activity, MUrlGet.userPrivacyUrl())
        }

    }

    companion object {
        /**
         * Starts the screen with a plain explicit Intent that has no extras or flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }

    }
}
