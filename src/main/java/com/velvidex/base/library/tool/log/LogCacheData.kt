/*
 * Holds one entry in MLog's in-memory debug cache.
 */
package com.velvidex.base.library.tool.log

data class LogCacheData(var level: MLog.LogLevel, var tag: String, var message: String, var time: String)
