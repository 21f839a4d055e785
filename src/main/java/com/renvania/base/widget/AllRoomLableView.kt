package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A room's label badge: the label's name, hidden when the room has none. */
class AllRoomLableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setLevel(label: String?) {
        text = label
        visibility = if (label.isNullOrEmpty()) GONE else VISIBLE
    }
}
