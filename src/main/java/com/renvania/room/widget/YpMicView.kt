package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import com.renvania.room.ui.callback.MicClickListener

/** The seats of a common room (the host sits apart). */
class YpMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeatsView(context, attrs) {
    fun setMicClickListener(listener: MicClickListener) {
        onSeatClick = listener::onMicItemClick
    }
}
