/*
 * Keeps at most one LocalAudioPlayer inside a singleton that is created on first access. Each new
 * path releases the previous player before replacing it.
 */
package com.velvidex.b.base.tool

import android.content.Context

class AudioPlayManager private constructor() {

    companion object {
        val instance: AudioPlayManager
            get() = Holder.INSTANCE
    }

    object Holder {
        val INSTANCE = AudioPlayManager()
    }

    private var player: LocalAudioPlayer? = null

    fun playByLocalPath(filePath: String, context: Context){
        player?.release()
        player = LocalAudioPlayer(filePath, context)
    }

    fun release(){
        player?.release()
    }
}
