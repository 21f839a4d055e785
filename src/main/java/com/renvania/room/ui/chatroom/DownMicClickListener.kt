package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.ChatRoomManager

internal class DownMicClickListener(
    private val fragment: ChatRoomFragment,
    private val dialog: ConfirmDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Room type 2 takes the radioMicCtrl path and every other type uses micCtrl. The dialog
        // closes afterwards either way.
        if (ChatRoomManager.mRoomType == 2) {
            ChatRoomManager.radioMicCtrl(fragment.requireContext(), 0, false, 2, showFansGroup = DoNothingAction)
        } else {
            ChatRoomManager.micCtrl(fragment.requireContext(), 0, false)
        }
        dialog.dismiss()
    }
}
