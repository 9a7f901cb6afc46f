package com.velvidex.a.privacy

import android.util.Log
import com.velvidex.config.LibA

/**
 * Picks the source of the agreement and privacy URLs: PrivacyUrlOnlyA when onlyA() is true,
 * otherwise LibA. A null becomes an empty string, and the chosen value is logged.
 */
object PrivacyUrl {
    private const val TAG = "PrivacyUrl"

    private fun onlyA(): Boolean {
        // As written this returns false, so both getters take the LibA branch.
        return false
    }

    fun userAgreementUrl(): String {
        return if (onlyA()) {
            Log.d(TAG, "use only a agreement")
            PrivacyUrlOnlyA.userAgreementUrl()
        } else {
            Log.d(TAG, "agreement: ${LibA.userAgreementUrl}")
            LibA.userAgreementUrl ?: ""
        }
    }

    fun userPrivacyUrl(): String {
        return if (onlyA()) {
            Log.d(TAG, "use only a privacy")
            PrivacyUrlOnlyA.userPrivacyUrl()
        } else {
            Log.d(TAG, "privacy: ${LibA.userPrivacyUrl}")
            LibA.userPrivacyUrl ?: ""
        }
    }
}
