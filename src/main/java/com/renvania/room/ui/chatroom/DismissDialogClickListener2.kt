package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog

internal class DismissDialogClickListener2(private val dialog: ConfirmDialog) : View.OnClickListener {
    /**
     * Ignores the clicked view and only dismisses the dialog it holds.
     */
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
