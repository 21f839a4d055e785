package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.renvania.base.bean.GameXXBean

/** One lot of the room's lot game, showing its level. */
class GameXXView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setLevel(bean: GameXXBean) {
        text = bean.name
    }
}
