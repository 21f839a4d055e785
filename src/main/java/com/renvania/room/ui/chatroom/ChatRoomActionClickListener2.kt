package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.ChatRoomManager

internal class ChatRoomActionClickListener2(private val fragment: ChatRoomFragment, private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // If the fragment is detached, requireContext throws before the dialog is dismissed.
        ChatRoomManager.applyMic2(fragment.requireContext())
        dialog.dismiss()
    }
}
