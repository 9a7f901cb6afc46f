/*
 * Mutable flags that default to false, except the nullable adultSymbol, which starts as null so it
 * can be told apart from false.
 */
package com.velvidex.base.business.net.bean

data class RealNameShowCheck(
    var isShow: Boolean = false,
    var isReal: Boolean = false,
    var adultSymbol: Boolean? = null,
    //渠道是否匹配
    var isChannelMatch: Boolean = false,
    //是否需要认证
    var certificated: Boolean = false,
)
