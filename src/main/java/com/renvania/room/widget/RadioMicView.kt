package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import com.renvania.room.ui.callback.RadioMicClickListener

/** The seats of a radio room: index 0 is the host's seat, the others are the fans' seats. */
class RadioMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeatsView(context, attrs) {
    fun setMicClickListener(listener: RadioMicClickListener) {
        onSeatClick = listener::onRadioMicItemClick
    }

    /** The first free fans' seat open to a guard of [grade]; -1 when none. */
    fun getMicIndex(grade: Int) = data.indices.firstOrNull { it > 0 && data[it].user_id == 0 && data[it].guard_grade <= grade } ?: -1
}
