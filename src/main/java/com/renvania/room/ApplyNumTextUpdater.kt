package com.renvania.room

import android.widget.TextView
import com.renvania.room.ui.chatroom.ChatRoomFragment

//申请排麦序列变化回调
fun ChatRoomFragment.applyNumTextUpdater(): (it: Int) -> Unit = {
    requireView().findViewById<TextView>(R.id.radio_apply_num_tv).text = "麦序 $it"
}
