/*
 * Handles taps on the mic button by reading the room state held in ChatRoomManager and choosing
 * one of four outcomes: take a free seat directly, open a queue or radio dialog, ask to apply for
 * a seat, or confirm leaving the mic. The listener keeps only the fragment, which supplies the
 * context, the child fragment manager and the seat views it inspects. Each ConfirmDialog is passed
 * to its own button listeners so they can act on that dialog.
 */
package com.renvania.room

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.ui.chatroom.ChatRoomFragment
import com.renvania.room.ui.chatroom.MicOrderTextUpdater
import com.renvania.room.ui.dialog.MicQueueDialog
import com.renvania.room.ui.dialog.RadioMicUpDialog
import com.renvania.room.widget.CPMicView
import com.renvania.room.widget.RadioMicView
import com.renvania.room.widget.YpMicView

/**
 * Mic button handler: asks for a seat when the user is off the mic, otherwise offers to leave it.
 */
internal class MicClickListener(private val fragment: ChatRoomFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A mic position of 0 is treated as being off the mic. Any other value goes straight to
        // the leave-mic confirmation.
        if (ChatRoomManager.getMicPosition() == 0) {
            // Room type 2 always opens RadioMicUpDialog, before chatMode is read.
            if (ChatRoomManager.mRoomType == 2) {
                val dialog = RadioMicUpDialog()
                dialog.setCallback(UpMicItemClickListener(fragment))
                dialog.showDialog(fragment.childFragmentManager)
            } else {
                // Only chatMode values 0 and 1 are handled; any other mode makes the tap do
                // nothing.
                when (ChatRoomManager.chatMode) {
                    // Both halves of the condition test the same CP seat view. So host type 0 or 1
                    // with a free seat calls micCtrl at once, while any other host type or a full
                    // view shows the apply prompt. hostInfo must be non-null here, or the !!
                    // throws.
                    0 -> if (fragment.hostInfo!!.type == 0 && fragment.requireView().findViewById<CPMicView>(R.id.cp_mic_rv).hasEmpty() || fragment.hostInfo!!.type == 1 && fragment.requireView().findViewById<CPMicView>(R.id.cp_mic_rv).hasEmpty()) {
                        // These are the same micCtrl arguments the mode 1 branch uses when a seat
                        // is free.
                        ChatRoomManager.micCtrl(fragment.requireContext(), -1, false)
                    } else {
                        val confirmDialog = ConfirmDialog(fragment.requireContext())
                        confirmDialog.setTitleText("友情提示")
                        confirmDialog.setContent("当前麦位已满，确定申请上麦？")
                        confirmDialog.setNegativeButton("取消", DismissDialogClickListener(confirmDialog))
                        confirmDialog.setPositiveButton("上麦", ApplyMicClickListener(fragment, confirmDialog))
                        confirmDialog.show()
                    }
                    // In mode 1, users with a role above 0 check the YpMicView seats. Everyone
                    // else joins the queue while voice live is on, or otherwise gets the
                    // invite-only apply prompt.
                    1 -> if (ChatRoomManager.getUserRole() > 0) {
                        if (fragment.requireView().findViewById<YpMicView>(R.id.mic_rv).hasEmpty()) {
                            ChatRoomManager.micCtrl(fragment.requireContext(), -1, false)
                        } else {
                            val dialog = ConfirmDialog(fragment.requireContext())
                            dialog.setTitleText("友情提示")
                            dialog.setContent("当前麦位已满，确定申请上麦？")
                            dialog.setNegativeButton("取消", DismissDialogClickListener(dialog))
                            dialog.setPositiveButton("上麦", ApplyMicClickListener(fragment, dialog))
                            dialog.show()
                        }
                    } else if (ChatRoomManager.isVoiceLive) {
                        var reqUid = 0
                        if (ChatRoomManager.mRoomType == 2) {
                            val mic = fragment.requireView().findViewById<RadioMicView>(R.id.radio_mic_rv)
                            reqUid = mic.data[0].user_id
                        }
                        // The queue dialog gets the requested user id, left at 0 unless the radio
                        // branch sets it, and an updater bound to the fragment.
                        val dialog = MicQueueDialog(reqUid, MicOrderTextUpdater(fragment))
                        dialog.showDialog(fragment.childFragmentManager)
                    } else {
                        val dialog = ConfirmDialog(fragment.requireContext())
                        dialog.setTitleText("友情提示")
                        dialog.setContent("当前房间仅邀请上麦，是否申请上麦")
                        dialog.setNegativeButton("取消", DismissDialogClickListener(dialog))
                        dialog.setPositiveButton("上麦", ApplyMicClickListener(fragment, dialog))
                        dialog.show()
                    }
                }
            }
        } else {
            val dialog = ConfirmDialog(fragment.requireContext())
            dialog.setTitleText("友情提示")
            dialog.setContent("是否下麦")
            dialog.setNegativeButton("取消", DismissDialogClickListener(dialog))
            // Confirming here hands the leave-mic action to DownMicClickListener along with this
            // dialog.
            dialog.setPositiveButton("下麦", DownMicClickListener(fragment, dialog))
            dialog.show()
        }
    }

}
