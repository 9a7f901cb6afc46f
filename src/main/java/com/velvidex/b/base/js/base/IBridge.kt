package com.velvidex.b.base.js.base

import android.view.ViewGroup

/**
 * What the game's host activity hands to GameHandler.init: the view group ads and overlays are
 * added to, and the way native code calls a JS function of the game with a JSON argument.
 */
interface IBridge {
    fun getContainer(): ViewGroup?

    fun nativeCallJsFunction(function: String?, jsonData: String?)
}
