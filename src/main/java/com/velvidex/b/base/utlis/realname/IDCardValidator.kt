package com.velvidex.b.base.utlis.realname

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Checks a mainland 18-digit resident ID number: 17 digits and a check character, a birth date
 * that exists and is not in the future, and the ISO 7064 MOD 11-2 check character.
 */
class IDCardValidator {

    private val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private val checkCodes = "10X98765432"

    fun isValidate18IdCard(idCard: String): Boolean {
        val id = idCard.trim().uppercase(Locale.ROOT)
        if (!id.matches(Regex("\\d{17}[\\dX]"))) {
            return false
        }
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
        format.isLenient = false
        val birth = try {
            format.parse(id.substring(6, 14))
        } catch (e: ParseException) {
            return false
        }
        if (birth == null || birth.after(Date())) {
            return false
        }
        var sum = 0
        for (i in 0 until 17) {
            sum += (id[i] - '0') * weights[i]
        }
        return checkCodes[sum % 11] == id[17]
    }
}
