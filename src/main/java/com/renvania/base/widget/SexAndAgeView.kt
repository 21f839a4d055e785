package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.renvania.base.R

/** A user's age on a background that tells the sex (selected: male). */
class SexAndAgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        setBackgroundResource(R.drawable.base_bg_sex)
    }

    fun setSexAndAge(isMale: Boolean, age: Int) {
        isSelected = isMale
        text = age.toString()
    }
}
