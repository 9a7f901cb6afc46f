/*
 * Answers which group the build belongs to by comparing the group string from BaseApp.appInfo with
 * fixed labels, reading it afresh on each call.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object GroupUtils {

    fun group(): String {
        return BaseApp.appInfo.group()
    }

    fun isG1(): Boolean {
        return BaseApp.appInfo.group() == "g1"
    }

    fun isG10(): Boolean {
        return BaseApp.appInfo.group() == "g10"
    }

    /**
     * Both g5 and g11 count as g5 here.
     */
    fun isG5(): Boolean {
        return BaseApp.appInfo.group() == "g5"
                || BaseApp.appInfo.group() == "g11"
    }
    fun isG7(): Boolean {
        return BaseApp.appInfo.group() == "g7"
    }

}
