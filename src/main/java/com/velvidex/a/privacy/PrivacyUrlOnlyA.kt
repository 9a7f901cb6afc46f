/*
 * Returns an empty URL for market channels whose name contains huawei, mi, vivo, oppo or honor,
 * and the LibA URL otherwise. Both getters apply the same checks.
 */
package com.velvidex.a.privacy

import com.velvidex.config.LibA

object PrivacyUrlOnlyA {
    fun userAgreementUrl(): String {
        val url = ""
        // contains is a substring test, so a channel such as "xiaomi_store" matches "mi". A null
        // channel fails every check and falls through to LibA.
        if (LibA.marketChannel?.contains("huawei") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("mi") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("vivo") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("oppo") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("honor") == true) {
            return url
        }

        return LibA.userAgreementUrl ?: ""
    }

    fun userPrivacyUrl(): String {
        val url = ""
        if (LibA.marketChannel?.contains("huawei") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("mi") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("vivo") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("oppo") == true) {
            return url
        }
        if (LibA.marketChannel?.contains("honor") == true) {
            return url
        }

        return LibA.userPrivacyUrl ?: ""
    }
}
