package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Delivers the result parsed as JSON on the main thread
internal suspend fun dispatchRegisterResultToMain(
    userRegisterCallback: INetCallback<UserRegister?>?,
    dataResult: String
) {
    // Suspends until the callback returns on the main dispatcher. The caller then resumes in its
    // own context.
    withContext(Dispatchers.Main) {
        notifyRegisterSuccessJson(userRegisterCallback, dataResult)
    }
}
