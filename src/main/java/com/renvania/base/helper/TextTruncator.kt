package com.renvania.base.helper

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Shortening and highlighting of texts shown in lists. */
object TextTruncator {

    /** The text cut to [max] characters, with "..." when cut. */
    fun truncate(text: String, max: Int): String = if (text.length > max) text.take(max) + "..." else text

    /** The text with each occurrence of the keyword coloured. */
    fun highlight(text: String, keyword: String): CharSequence {
        val spannable = SpannableString(text)
        if (keyword.isEmpty()) return spannable
        var start = text.indexOf(keyword, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#9A8FF7")), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(keyword, start + keyword.length, ignoreCase = true)
        }
        return spannable
    }
}
