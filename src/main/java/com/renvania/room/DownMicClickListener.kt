/*
 * Turns a confirmed tap into a mic-control call for seat 0 with false, then dismisses the dialog
 * whichever branch ran. radioMicCtrl gets an empty callback, so nothing runs after it.
 */
package com.renvania.room

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.ui.chatroom.ChatRoomFragment

class DownMicClickListener(private val fragment: ChatRoomFragment, private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        //房间类型为2时使用带回调的麦位控制
        if (ChatRoomManager.mRoomType == 2) {
            ChatRoomManager.radioMicCtrl(fragment.requireContext(), 0, false, 2) {}
        } else {
            ChatRoomManager.micCtrl(fragment.requireContext(), 0, false)
        }
        dialog.dismiss()
    }
}
