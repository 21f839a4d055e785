/*
 * A small centred badge with white text. show sets the background and the prefixed label together,
 * so each public setter changes both in one call.
 */
package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.renvania.base.R

/** A charm or wealth level badge: the level on the colour of its kind. */
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        textSize = 10f
        setTextColor(0xFFFFFFFF.toInt())
        // 4 dp of side padding, converted to pixels with the screen density; at density 2 that is
        // 8 px.
        val padding = (4 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setCharmLevel(level: Int) = show(R.drawable.base_bg_level_charm, "魅力$level")

    fun setWealthLevel(level: Int) = show(R.drawable.base_bg_level_wealth, "财富$level")

    private fun show(background: Int, label: String) {
        setBackgroundResource(background)
        text = label
    }
}
