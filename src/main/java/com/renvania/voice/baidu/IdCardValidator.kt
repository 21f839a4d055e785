package com.renvania.voice.baidu

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Rules of the name and the 18-character resident ID number given for verification. */
object IdCardValidator {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CHARS = "10X98765432"

    /** 2 to 20 Chinese characters; the parts of a minority name are joined by "·". */
    @JvmStatic
    fun isValidName(name: String) = name.length in 2..20 && name.matches(Regex("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*"))

    /**
     * 17 digits and a check character (ISO 7064 MOD 11-2); the birth date (characters 7-14) must not
     * lie in the future. A birth date that is no date at all throws [ParseException].
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun isValidIdNumber(idNumber: String): Boolean {
        if (!idNumber.matches(Regex("\\d{17}[\\dXx]"))) return false
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).apply { isLenient = false }
        if (format.parse(idNumber.substring(6, 14))!!.after(Date())) return false
        val sum = (0 until 17).sumOf { (idNumber[it] - '0') * WEIGHTS[it] }
        return CHECK_CHARS[sum % 11] == idNumber[17].uppercaseChar()
    }
}
