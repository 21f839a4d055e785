package com.renvania.room

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.ui.chatroom.ChatRoomFragment

class ApplyMicClickListener(private val fragment: ChatRoomFragment, private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // Calls applyMic with the fragment's context first, then closes the dialog.
        ChatRoomManager.applyMic(fragment.requireContext())
        dialog.dismiss()
    }
}
