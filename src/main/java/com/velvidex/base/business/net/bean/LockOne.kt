/*
 * Holds two flags, a set of package names and a host suffix; only pushKey has a default.
 */
package com.velvidex.base.business.net.bean

data class LockOne(
    var lock: Boolean,
    var pkgSw: Boolean,
    var checkPackages: Set<String>,
    var hostSuffix: String,
    var pushKey: List<PushKey> = emptyList(),
)
