/*
 * Callback that writes the received count into the fragment's radio_apply_num_tv text, after a
 * fixed label.
 */
package com.renvania.room.ui.chatroom

import android.widget.TextView
import com.renvania.room.R

internal class MicOrderTextUpdater(private val fragment: ChatRoomFragment) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        fragment.requireView().findViewById<TextView>(R.id.radio_apply_num_tv).text = "麦序 $p1"
    }

}
