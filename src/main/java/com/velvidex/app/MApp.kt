/*
 * Hands BaseApp this module's IAppInfo, IAdInfo and IAppFunc implementations, building a new
 * instance on every inject call.
 */
package com.velvidex.app

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppFunc
import com.velvidex.base.business.info.IAppInfo

class MApp : BaseApp() {

    override fun injectAppInfo(): IAppInfo {
        return AppInfoImpl()
    }

    override fun injectAdInfo(): IAdInfo {
        return AdInfoImpl()
    }

    override fun injectAppFunc(): IAppFunc {
        return AppFuncImpl()
    }

}
