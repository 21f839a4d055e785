/*
 * An age badge whose selected state is true for male, so the background drawable can give each sex
 * a different look. The sex symbol is put in front of the age.
 */
package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.renvania.base.R

/** A user's age on the colour of their sex (selected: male). */
class SexAndAgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundResource(R.drawable.base_bg_sex_age)
    }

    fun setSexAndAge(isMale: Boolean, age: Int) {
        isSelected = isMale
        // For example, a 23-year-old female shows ♀23.
        text = (if (isMale) "♂" else "♀") + age
    }
}
