package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog

internal class DismissDialogClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    /**
     * Only closes the dialog, and the clicked view is ignored.
     */
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
