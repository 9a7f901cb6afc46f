/*
 * Holds one nullable accessKey with no default, so every construction must pass it, even as null.
 */
package com.velvidex.base.business.net.bean

data class UserRegister(
    var accessKey: String?
)
