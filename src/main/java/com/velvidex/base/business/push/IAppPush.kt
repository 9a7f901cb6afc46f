package com.velvidex.base.business.push

/**
 * A push channel: initPush registers the device with the push service, reRegister registers again
 * when the service holds no id.
 */
interface IAppPush {
    fun initPush()

    fun reRegister()
}
