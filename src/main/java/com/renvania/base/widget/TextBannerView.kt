package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One line at a time of a list of lines, the next every three seconds. */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var lines: List<String> = emptyList()
    private var index = 0
    private val next = Runnable { show(index + 1) }

    /** [fromStart] false keeps the place in the list when the lines are replaced. */
    fun setData(lines: List<String>, fromStart: Boolean) {
        this.lines = lines
        show(if (fromStart) 0 else index)
    }

    private fun show(i: Int) {
        removeCallbacks(next)
        index = if (lines.isEmpty()) 0 else i % lines.size
        text = lines.getOrElse(index) { "" }
        if (lines.size > 1) postDelayed(next, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
