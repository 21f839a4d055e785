package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog

internal class DismissDialogClickListener4(private val dialog: ConfirmDialog) : View.OnClickListener {
    /**
     * Clicking only dismisses the dialog, whatever view p0 is.
     */
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
