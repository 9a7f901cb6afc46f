package com.velvidex.base.debug.page.tabs.log

import com.velvidex.base.debug.page.base.BaseData
import com.velvidex.base.library.tool.log.MLog

/** A row of the log list, copied from an MLog cache entry. */
class LogData(var tag: String, var message: String, var logLevel: MLog.LogLevel, var time: String) : BaseData()
