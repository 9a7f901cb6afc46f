/*
 * Plays a Lottie install animation. After 1.5 seconds it swaps the animation for the iv_right
 * image, which grows in with a scale animation, reveals the button group and sets the status text
 * to "安装完成" (installation complete). The left button only closes the screen. The right button
 * closes it, asks the JS side to run restLoadCocos and opens the login screen through BaseApp. The
 * app name label follows ClipConfig.isShowAppName, the same flag CashResultActivity reads.
 */
package com.velvidex.b.base.clip

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group

import com.airbnb.lottie.LottieAnimationView
import com.velvidex.b.base.R
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.base.BaseApp

class ClipInstallActivity : BaseActivity() {
    private var lottieView: LottieAnimationView? = null
    private var tvName: TextView? = null
    private var ivRight: ImageView? = null
    private var tvStatus: TextView? = null
    private var tvLeft: TextView? = null
    private var tvRight: TextView? = null
    private var group: Group? = null

    private fun initView() {
        lottieView = findViewById(R.id.lottie_view)
        ivRight = findViewById(R.id.iv_right)
        group = findViewById(R.id.group)
        tvStatus = findViewById(R.id.tv_status)
        tvLeft = findViewById(R.id.tv_left)
        tvRight = findViewById(R.id.tv_right)
        tvName = findViewById(R.id.tv_app_name)

        lottieView?.playAnimation()
        // Handler() with no argument uses the current thread's looper. That is the main thread
        // here, because initView runs from onCreate.
        Handler().postDelayed({
            lottieView?.cancelAnimation()
            lottieView?.visibility = View.INVISIBLE
            ivRight?.visibility = View.VISIBLE
            group?.visibility = View.VISIBLE
            showRight(ivRight)
            tvStatus?.text = "安装完成"
        }, 1500)
        tvLeft?.setOnClickListener {
            finish()
        }
        // finish() only schedules the close, so the JS call and the login launch that follow still
        // run.
        tvRight?.setOnClickListener {
            finish()
            NativeCallJs.G1710.callJsFunction("restLoadCocos", "")
            BaseApp.appFunc.openLoginActivity(this)
        }
        if (ClipConfig.isShowAppName) tvName?.visibility = View.VISIBLE
        else tvName?.visibility = View.GONE
    }


    companion object {
        @JvmStatic
        fun start(context: Activity) {
            context.startActivity(
                    Intent(context, ClipInstallActivity::class.java)
            )
        }
    }

    /**
     * Scales the view from zero to full size on both axes over 500 ms at constant speed. Returns
     * null for a missing view and the started animator otherwise; the caller ignores the result.
     */
    private fun showRight(view: View?):Animator? {
        if (view == null) {
            return null
        }
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY)
        animator.duration = 500
        animator.interpolator = LinearInterpolator()
        animator.start()
        return animator
    }

    override fun setImmersionToolbar(): Toolbar? {
        return findViewById<Toolbar>(R.id.immersion_toolbar)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_clip_install
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
