package com.velvidex.b.base.utlis.realname

import java.util.Calendar

/**
 * Reads what an 18-digit ID number tells of its holder: the age in whole years today, from the
 * birth date at positions 7 to 14. Check the number with IDCardValidator first.
 */
class IDCardInfoExtractor(idCard: String) {

    val age: Int

    init {
        val id = idCard.trim()
        val year = id.substring(6, 10).toInt()
        val month = id.substring(10, 12).toInt()
        val day = id.substring(12, 14).toInt()
        val today = Calendar.getInstance()
        var years = today.get(Calendar.YEAR) - year
        val thisMonth = today.get(Calendar.MONTH) + 1
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            years--
        }
        age = years
    }
}
