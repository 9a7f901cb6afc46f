/*
 * Plays the clip video cached by LoadClipAd, counts down its duration and then turns the time
 * label into a close button. Tapping the progress label runs a three-second animation from 0 to
 * 100. When it ends, JsCallNative.isShowIcon decides whether the label offers an install step in
 * ClipInstallActivity or the screen stops the video, calls the JS function restLoadCocos and opens
 * login. Lifecycle callbacks pause and restart the player, and onDestroy tears down the timer, the
 * animator and the player.
 */
package com.velvidex.b.base.clip

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import app.player.VideoPlayer
import com.velvidex.b.base.R
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.b.base.tool.Toast
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.widget.RadiusImageView

class ClipVideoActivity : BaseActivity() {

    private var cashVideo: VideoView? = null
    private var countDownTimer: CountDownTimer? = null
    private var videoPlayerManager: VideoPlayer? = null
    private val TAG = "ClipVideoActivity"
    private var tvProgress: TextView? = null
    private var shapeProgerss: ProgressBar? = null
    private var tvTime: TextView? = null
    private var riHead: RadiusImageView? = null
    private var tvName: TextView? = null
    private var downAnimator: ValueAnimator? = null

    companion object {
        @JvmStatic
        fun start(context: Activity) {
            // No extras are passed; the video and its duration come from the LoadClipAd cache read
            // in initView.
            val intent = Intent(context, ClipVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_clip_video
    }

    override fun setImmersionToolbar(): Toolbar? {
        return findViewById<Toolbar>(R.id.immersion_toolbar)
    }

    private fun initView() {
        cashVideo = findViewById(R.id.cash_video)
        tvTime = findViewById(R.id.tv_time)
        var cacheVideo = LoadClipAd.instance().getCacheVideo()
        var videoUrl = cacheVideo?.videoUrl
        // With no cached video the activity finishes before any player, timer or animator is
        // created, so the null-safe calls in onResume, onPause and onDestroy then do nothing.
        if (cacheVideo == null || videoUrl.isNullOrEmpty()) {
            Toast.show("还没有视频资源")
            MLog.e(TAG, "还没有视频资源")
            finish()
            return
        }
        videoPlayerManager = VideoPlayer(this, cashVideo!!)

        videoPlayerManager?.play(videoUrl)
        var duration = cacheVideo.duration
        // duration is in milliseconds and ticks come every second; the label shows whole seconds
        // rounded down, so 14980 ms left shows 14.
        countDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvTime?.text = "奖励将于${millisUntilFinished / 1000}秒后发放"
            }

            override fun onFinish() {
                MLog.d(TAG, "onFinish")

                tvTime?.setBackgroundResource(R.drawable.bg_ad_ok)
                tvTime?.text = ""
                // Only after the countdown ends can this label close the screen.
                tvTime?.setOnClickListener {
                    MLog.d(TAG, "click finish")
                    finish()
                }
            }

        }
        countDownTimer?.start()
        tvProgress = findViewById(R.id.tv_progress)
        shapeProgerss = findViewById(R.id.shape_progerss)
        tvProgress?.text = "点击下载"
        tvProgress?.setOnClickListener {
            startDown()

        }
        riHead=findViewById(R.id.ri_head)
        tvName=findViewById(R.id.tv_name)
        // When the icon is hidden, a generic name built from clip_game_type_tip replaces the app
        // name; ClipConfig.isShowAppName then decides whether either name is visible at all.
        if (!JsCallNative.isShowIcon) {
            riHead?.visibility = View.GONE
            var type = resources.getString(R.string.clip_game_type_tip);
            tvName?.text="超好玩儿的${type}游戏"
        } else {
            tvName?.text =BaseApp.appInfo.appName()
        }
        if (ClipConfig.isShowAppName) {
            tvName?.visibility = View.VISIBLE
        } else {
            tvName?.visibility = View.GONE
        }
    }

    private fun startDown() {
        // Clearing the listener makes the label ignore taps, so no second animation can start
        // while this one runs.
        tvProgress?.setBackgroundResource(0)
        tvProgress?.setOnClickListener(null)
        // 创建一个ValueAnimator对象，用于从0到100进行动画
        val progressAnimator = ValueAnimator.ofInt(0, 100)
        progressAnimator.duration = 3000 // 动画持续时间为3秒，您可以根据需要调整
        progressAnimator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Int
            shapeProgerss?.setProgress(progress)
            tvProgress?.text = "$progress%"

        }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            // 这里可以添加动画结束的回调
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                MLog.d(TAG, "--onAnimationEnd--")
                if (JsCallNative.isShowIcon) {
                    MLog.d(TAG, "--onAnimationEnd--isShowIcon--")

                    tvProgress?.text = "点击安装"
                    // The video is only paused here, so when this screen comes back, onResume
                    // restarts it.
                    tvProgress?.setOnClickListener {
                        MLog.d(TAG, "--onAnimationEnd--安装--")
                        videoPlayerManager?.pause()
                        ClipInstallActivity.start(this@ClipVideoActivity)
                    }
                } else {
                    MLog.d(TAG, "--onAnimationEnd--goLogin--")
                    // The video is stopped rather than paused, and this activity does not call
                    // finish in this branch.
                    videoPlayerManager?.stop()
                    NativeCallJs.G1710.callJsFunction("restLoadCocos","")
                    BaseApp.appFunc.openLoginActivity(this@ClipVideoActivity)
                }
            }
        })
        // 启动动画
        downAnimator = progressAnimator
        // The animator is kept in downAnimator so that onDestroy can cancel it.
        progressAnimator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        // Listeners are removed before cancel because cancelling also reports the animation's end,
        // which would otherwise run the install or login branch on a destroyed activity.
        downAnimator?.removeAllListeners()
        downAnimator?.removeAllUpdateListeners()
        downAnimator?.cancel()
        downAnimator = null
        videoPlayerManager?.stop()
    }

    override fun onPause() {
        super.onPause()
        videoPlayerManager?.pause()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so start() follows play(url) on first start.
        videoPlayerManager?.start()
    }
}
