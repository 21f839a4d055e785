package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.ChatRoomManager

internal class ChatRoomActionClickListener3(private val fragment: ChatRoomFragment, private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // requireContext throws for a detached fragment, so dismiss is then skipped.
        ChatRoomManager.applyMic2(fragment.requireContext())
        dialog.dismiss()
    }
}
