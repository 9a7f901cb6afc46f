package com.velvidex.base.business.net.bean.group

/**
 * A group's /app/common reply, turned into the one config the app reads (AppCache.Group.data).
 */
interface IConfig {
    fun convert2CommonConfig(): CommonConfig
}
