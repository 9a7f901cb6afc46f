/*
 * Plays one audio source through a single MediaPlayer. The constructor starts asynchronous
 * preparation, and playback begins by itself once the player is prepared. pause, play and replay
 * act on that player afterwards. After release the field is null, so every later call does
 * nothing.
 */
package com.velvidex.b.base.tool

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import java.io.IOException

class LocalAudioPlayer(
    private val filePath: String,
    private val context: Context
) {

    private var mediaPlayer: MediaPlayer? = null
    private val tag = "LocalAudioPlayer"

    init {
        initializeMediaPlayer()
    }

    private fun initializeMediaPlayer() {
        Log.e(tag, "initializeMediaPlayer $filePath")

        mediaPlayer = MediaPlayer().apply {
            try {
                // Any path containing "http" anywhere takes the Context/Uri branch. For example,
                // "/sdcard/http_cache.mp3" would also be parsed as a Uri.
                if (filePath.contains("http")) {
                    setDataSource(context, Uri.parse(filePath))
                } else {
                    setDataSource(filePath)
                }
                setOnPreparedListener { mp ->
                    Log.e(tag, "MediaPlayer OnPrepared: ${mp.duration}")
                    play()
                }
                setOnCompletionListener {
                    Log.e(tag, "MediaPlayer OnCompletion")
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                setOnErrorListener { mp, what, extra ->
                    Log.e(tag,"MediaPlayer Error: $what, $extra")
                    true
                }
                prepareAsync()  // 异步准备播放器
            } catch (e: IOException) {
                e.printStackTrace()  // 处理异常
            }
        }
    }

    fun pause() {
        mediaPlayer?.apply {
            if (isPlaying) {
                pause()
            }
        }
    }

    fun play() {
        mediaPlayer?.apply {
            if (isPlaying) {
                // Because apply is inline, this return exits play() itself, so start() is skipped
                // while audio is already playing.
                return
            }
            start()
        }
    }

    fun release() {
        mediaPlayer?.apply {
            try {
                stop()  // 停止音频播放
            } catch (e: IllegalStateException) {
                Log.e(tag, "MediaPlayer stop skipped: ${e.message}")
            }
            reset()  // 重置MediaPlayer，回到未初始化状态
            release()  // 释放MediaPlayer占用的所有资源
        }
        mediaPlayer = null  // 断开引用，防止内存泄露
    }

    fun replay() {
        mediaPlayer?.apply {
            // There is no isPlaying or state check here, unlike play and pause.
            seekTo(0)  // 从头开始播放
            start()
        }
    }
}
