package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog

internal class DismissDialogClickListener3(private val dialog: ConfirmDialog) : View.OnClickListener {
    /**
     * Dismisses the held dialog, and the view argument is never read.
     */
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
