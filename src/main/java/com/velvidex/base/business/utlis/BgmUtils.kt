/*
 * Plays the bundled background track and ties it to the process lifecycle, so it pauses when the
 * app goes to the background and resumes when it returns. stop releases the player and detaches
 * the observer.
 */
package com.velvidex.base.business.utlis

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.velvidex.base.R
import com.velvidex.base.library.tool.stat.MStatNew

object BgmUtils {
    private var player: MediaPlayer? = null
    private var observer: DefaultLifecycleObserver? = null

    /**
     * Does nothing unless isUse is true and a context is given. Any exception is reported through
     * MStatNew.hitCrash instead of propagating.
     */
    fun initAndPlay(context: Context?, isUse: Boolean = false) {
        if (!isUse) {
            return
        }
        if (context == null) {
            return
        }
        try {
            // addObserver immediately brings the observer up to the current lifecycle state, so
            // its onStart may fire before the player exists and do nothing. The explicit play()
            // below is what starts playback.
            registerLifecycle()
            player = MediaPlayer.create(context, R.raw.bgm).apply {
                setVolume(0.8f, 0.8f)
            }
            play()
        } catch (e: Exception) {
            MStatNew.hitCrash("initAndPlay, ${e.stackTraceToString()}")
            e.printStackTrace()
        }
    }

    private fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    private fun play() {
        player?.takeIf { !it.isPlaying }?.start()
    }

    private fun registerLifecycle() {
        observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                play()
            }

            override fun onStop(owner: LifecycleOwner) {
                pause()
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer!!)
    }

    fun stop() {
        try {
            player?.apply {
                stop()
                release()
            }
            player = null
            observer?.let {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            }
        } catch (e: Exception) {
            MStatNew.hitCrash("stop, ${e.stackTraceToString()}")
            e.printStackTrace()
        }
    }
}
