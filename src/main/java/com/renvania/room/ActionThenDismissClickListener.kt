package com.renvania.room

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog

class ActionThenDismissClickListener(private val activity: PartyRoomActivity, private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // Calls applyMic with the activity first, then closes the dialog.
        ChatRoomManager.applyMic(activity)
        dialog.dismiss()
    }
}
