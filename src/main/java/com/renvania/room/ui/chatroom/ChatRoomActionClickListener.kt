package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.ChatRoomManager

internal class ChatRoomActionClickListener(private val fragment: ChatRoomFragment, private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // requireContext throws when the fragment is detached, and the dialog then stays open.
        ChatRoomManager.applyMic2(fragment.requireContext())
        dialog.dismiss()
    }
}
