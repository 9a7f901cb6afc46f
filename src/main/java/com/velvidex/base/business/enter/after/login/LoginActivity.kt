/*
 * Shows the login screen and drives two login paths: a guest login that goes straight to
 * StepLogin, and a WeChat login whose result comes back through the WXAPICallBack methods.
 * onCreate registers the activity with WXEntryActivity, builds the views from group, flavor,
 * channel and shell-config flags, and starts an endless pulse on the WeChat button. onDestroy
 * undoes the registration and stops the pulse. Every login tap passes through
 * checkPrivacyAndLogin, which logs in at once when the consent box is ticked, or shows
 * LoginHintDialog and logs in only if the user agrees there. Both a guest login and a non-blank
 * WeChat code end in StepLogin.onLoginSuccess with a weak reference to this activity.
 */
package com.velvidex.base.business.enter.after.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.StepLogin
import com.velvidex.base.business.notification.NotificationUtils
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.business.utlis.BgUtils
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.business.wechat.WXPlatform
import com.velvidex.base.business.wechat.wxapi.WXAPICallBack
import com.velvidex.base.business.wechat.wxapi.WXEntryActivity
import com.velvidex.base.debug.DebugPlugin
import com.velvidex.a.privacy.MCallBackResult
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.a.privacy.MarketMStore as MStore
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.WechatInstallCheck
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.base.library.tool.stat.MStatOld

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

class LoginActivity : BaseActivity(), View.OnClickListener, WXAPICallBack {

    private val tag = "LoginActivity"

    /**
     * The running pulse on the WeChat button, held so cleanAnim can cancel it, since it repeats
     * without end.
     */
    private var anim: Animator? = null

    /**
     * Consent checkbox; its checked state is the only thing agreedPrivacy reads, and it is null
     * only until initView assigns it.
     */
    private var checkBox: CheckBox? = null

    override fun setLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun setImmersionToolbar(): Toolbar {
        return findViewById(R.id.immersion_toolbar)
    }

    override fun setStatusBarFontDark(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the remove call in onDestroy, so WXEntryActivity does not keep this activity
        // after it is destroyed.
        WXEntryActivity.add(this)
        initView()

        // Runs when the main queue first goes idle, after the view setup above; returning false
        // removes the handler, so the stats events and the notification fire once per onCreate.
        Looper.myQueue().addIdleHandler {
            MStatOld.enterLogin()
            MStatNew.openLoginPage()
            NotificationUtils.show(this)
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WXEntryActivity.remove(this)
        cleanAnim()
    }

    override fun onResume() {
        super.onResume()
        DebugPlugin.instance.showDebugPlugin()
    }

    private fun initBg() {
        // With the channel-background flag set, BgUtils fills both the background and the title
        // image; otherwise the bundled login background and title drawables are used.
        if (ShellConfigUtils.hasLockUseChannelBg()) {
            BgUtils.bgShow(
                findViewById(R.id.login_bg),
                findViewById(R.id.login_title)
            )
        } else {
            findViewById<ImageView>(R.id.login_bg).setImageResource(R.drawable.login_bg)
            findViewById<ImageView>(R.id.login_title).setImageResource(R.drawable.login_title)
        }
    }

    private fun initView() {
        initBg()

        if (GroupUtils.isG10() && FlavorUtils.isClipApp()) {
            findViewById<ImageView>(R.id.login_hint).visibility = View.GONE
            findViewById<ImageView>(R.id.login_16_up).visibility = View.GONE
            findViewById<ImageView>(R.id.login_title).visibility = View.GONE
        }

        // For G1 clip builds, the stored isShowIcon flag decides whether the title shows, and it
        // defaults to shown when nothing is stored.
        if (GroupUtils.isG1() && FlavorUtils.isClipApp()) {
            val isShowIcon = MStore.getBoolean("isShowIcon", true)
            if (isShowIcon) {
                findViewById<ImageView>(R.id.login_title).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.login_title).visibility = View.GONE
            }
        } else if (GroupUtils.isG7() && FlavorUtils.isClipApp()) {
            findViewById<ImageView>(R.id.login_title).visibility = View.GONE
        }

        val viewGuestLogin = findViewById<Button>(R.id.guest_login)
        // The guest button gets a click listener only when it is shown, so a hidden button never
        // starts a login.
        if (BaseApp.appInfo.showGuestLoginButton()) {
            viewGuestLogin.visibility = View.VISIBLE
            viewGuestLogin.setOnClickListener(this)
        } else {
            viewGuestLogin.visibility = View.GONE
        }

        val btnWc = findViewById<ImageView>(R.id.wechat_login)
        // In G5 isShenHeApp builds the WeChat button takes the visitor image and the separate
        // guest button is hidden; onClick then treats a tap on it as a guest login, because
        // isShenHeApp is true.
        if (GroupUtils.isG5() && FlavorUtils.isShenHeApp()) {
            btnWc.setImageResource(R.drawable.login_btn_visitor)
            viewGuestLogin.visibility = View.GONE
        }
        btnWc.setOnClickListener(this)
        initAnim(btnWc)

        findViewById<TextView>(R.id.agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.privacy).setOnClickListener(this)

        checkBox = findViewById(R.id.checkbox_login)

        // Default consent state: the three listed cases always start unchecked; otherwise the
        // shell-config value is used when one is set, and the box starts checked when none is.
        if ((ChannelUtils.isMarketOppo() && BaseApp.appInfo.isLockTwo())) {
            checkBox?.isChecked = false
        } else if (FlavorUtils.isShenHeApp()) {
            checkBox?.isChecked = false
        } else  if (FlavorUtils.isTouFangApp() && BaseApp.appInfo.isLockTwo()){
            checkBox?.isChecked = false
        } else {
            if (ShellConfigUtils.checkBoxIsSelected()) {
                checkBox?.isChecked = ShellConfigUtils.getCheckBoxIsSelected()
            } else {
                checkBox?.isChecked = true
            }
        }

        // textView2 toggles the checkbox, so tapping that text also flips consent.
        findViewById<TextView>(R.id.textView2).setOnClickListener(this)

        initViewHint()
    }

    private fun initViewHint() {
        // The G10 clip build keeps both hint images hidden, as set in initView.
        if (GroupUtils.isG10() && FlavorUtils.isClipApp()) return
        val loginHint = findViewById<ImageView>(R.id.login_hint)
        val login16Up = findViewById<ImageView>(R.id.login_16_up)
        // Precedence runs from the force flag, to the show flag, to AppCache.Lock.isLock, and both
        // hint images always get the same visibility.
        if (ShellConfigUtils.hasForceShowOrHideLoginHint()) {
            val isForceShow = ShellConfigUtils.forceShowOrHideLoginHint()
            loginHint.visibility = if (isForceShow) View.VISIBLE else View.GONE
            login16Up.visibility = if (isForceShow) View.VISIBLE else View.GONE
        } else {
            if (ShellConfigUtils.isShowLoginHint()) {
                val isShow = ShellConfigUtils.getShowLoginHint()
                loginHint.visibility = if (isShow) View.VISIBLE else View.GONE
                login16Up.visibility = if (isShow) View.VISIBLE else View.GONE
            } else {
                if (AppCache.Lock.isLock) {
                    loginHint.visibility = View.VISIBLE
                    login16Up.visibility = View.VISIBLE
                } else {
                    loginHint.visibility = View.GONE
                    login16Up.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Pulses the view to 110% scale and back on both axes; the set's 1500 ms duration applies to
     * each child, and a repeatCount of -1 makes each child repeat indefinitely, so only cleanAnim
     * ends the pulse.
     */
    private fun initAnim(target: View) {
        // Cancelling first stops an older endless pulse from running on if this is called a second
        // time.
        cleanAnim()
        val s = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.1f, 1.0f)
        val t = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.1f, 1.0f)
        val count = -1
        s.repeatCount = count
        t.repeatCount = count
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(s, t)
        animatorSet.duration = 1500
        animatorSet.interpolator = PathInterpolator(0.32f, 0.06f, 0.66f, 0.9f)
        animatorSet.start()
        anim = animatorSet
    }

    /**
     * Listeners are removed before cancel so no end or cancel callback runs; the field is cleared
     * even when no animation was set.
     */
    private fun cleanAnim() {
        anim?.let {
            it.removeAllListeners()
            it.cancel()
        }
        anim = null
    }

    override fun onClick(v: View) {
        if (v.id == R.id.wechat_login) {
            if (DoubleClick.doubleClick()) return
            // The click time is stored before the consent check, so it is recorded even if the
            // user then declines in the dialog.
            MStatNew.clickWechatLoginTimestamp = MTime.elapsedRealtime
            MStatNew.hitLoginEvent("ClickWechatLogin", "点击微信登陆")
            // Clip and review builds log in as guest instead of via WeChat
            val guestLogin = FlavorUtils.isClipApp() || FlavorUtils.isShenHeApp()
            checkPrivacyAndLogin(guestLogin)
        } else if (v.id == R.id.guest_login) {
            // Guest taps pass 2000 to DoubleClick instead of using the default.
            if (DoubleClick.doubleClick(2000)) return
            MStatNew.hitLoginEvent("ClickGuestLogin", "点击游客登陆")
            checkPrivacyAndLogin(true)
        } else if (v.id == R.id.privacy) {
            if (DoubleClick.doubleClick()) return
            MLog.d(tag, "点击隐私政策: ${MUrlGet.userPrivacyUrl()}")
            BrowserActivity.start(this, MUrlGet.userPrivacyUrl())
        } else if (v.id == R.id.agreement) {
            if (DoubleClick.doubleClick()) return
            MLog.d(tag, "点击用户协议: ${MUrlGet.userAgreementUrl()}")
            BrowserActivity.start(this, MUrlGet.userAgreementUrl())
        } else if (v.id == R.id.textView2) {
            checkBox?.let {
                it.isChecked = !it.isChecked
            }
        }
    }

    private fun agreedPrivacy(): Boolean {
        // A missing checkbox counts as not agreed.
        return checkBox != null && checkBox!!.isChecked
    }

    /**
     * Declining in the dialog does nothing more: the box keeps its state and no login starts.
     */
    private fun checkPrivacyAndLogin(guestLogin: Boolean) {
        if (agreedPrivacy()) {
            login(guestLogin)
        } else {
            LoginHintDialog(this).setListener(object : MCallBackResult<Boolean> {
                override fun onResult(result: Boolean) {
                    if (result) {
                        // Agreeing in the dialog also ticks the box, so a later tap goes straight
                        // to login.
                        checkBox?.let {
                            it.isChecked = true
                        }
                        login(guestLogin)
                    }
                }
            }).show()
        }
    }

    private fun login(guestLogin: Boolean) {
        // The guest path skips WeChat entirely and reports success with the guest flag true and no
        // code.
        if (guestLogin) {
            StepLogin.onLoginSuccess(WeakReference(this), true)
        } else {
            val wx = WXPlatform.instance()
            // A null platform and a false wxLogin both count as failure; the install check only
            // picks which toast and event get reported.
            if (wx != null && wx.wxLogin()) {
                MStatNew.hitLoginEvent("StartWechatLogin", "发起微信登陆")
            } else {
                if (!WechatInstallCheck.check(this)) {
                    MStatNew.hitLoginEvent("WechatNotInstalled", "尚未安装微信")
                    Toast.makeText(this, "您尚未安装微信，请先安装微信", Toast.LENGTH_SHORT).show()
                } else {
                    MStatNew.hitLoginEvent("StartWechatLoginFailed", "发起微信登陆失败")
                    Toast.makeText(this, "发起微信登陆失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onSuccess(code: String?) {
        super.onSuccess(code)
        // A null or blank code is treated as a failure, so StepLogin only ever receives a
        // non-blank code from this path.
        if (code.isNullOrBlank()) {
            MLog.e("微信登陆-失败：token code empty")
            MToast.show("登陆失败，请重新登陆")
            MStatNew.hitLoginEvent("WechatLoginFailedTokenEmpty", "微信登陆-失败", "token code empty")
        } else {
            MStatNew.hitLoginEvent("WechatLoginSuccess", "微信登陆-成功", code)
            MStatOld.wxLoginSuccess()

            // The weak reference lets StepLogin reach this activity without keeping it alive.
            StepLogin.onLoginSuccess(WeakReference(this), false, code)
        }
    }

    override fun onCancel() {
        super.onCancel()
        MLog.e("微信登陆-取消")
        Toast.makeText(this, "微信登陆取消", Toast.LENGTH_SHORT).show()
        MStatNew.hitLoginEvent("WechatLoginCancel", "微信登陆-取消")
    }

    override fun onFailed() {
        super.onFailed()
        MLog.e("微信登陆-失败")
        Toast.makeText(this, "微信登陆失败", Toast.LENGTH_SHORT).show()
        MStatNew.hitLoginEvent("WechatLoginFailed", "微信登陆-失败")
    }

    /**
     * Both overrides just call the WXAPICallBack defaults.
     */
    override fun onReq(req: BaseReq?) {
        super.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        super.onResp(resp)
    }

    companion object {

        /**
         * JvmStatic makes start callable as a static method from Java.
         */
        @JvmStatic
        fun start(activity: Activity) {
            // The calling activity is finished after the launch, so pressing back does not return
            // to it.
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
