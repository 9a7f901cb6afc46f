/*
 * One toast segment: text, a Color.parseColor string, leading-break flag.
 */
package com.velvidex.b.base.ad.base

data class Tips(
    var content: String,
    var color: String,
    var newline: Boolean
)
