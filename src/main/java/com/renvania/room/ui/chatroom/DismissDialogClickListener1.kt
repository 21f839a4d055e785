package com.renvania.room.ui.chatroom

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog

internal class DismissDialogClickListener1(private val dialog: ConfirmDialog) : View.OnClickListener {
    /**
     * Closes the dialog and does nothing else, whichever view was clicked.
     */
    override fun onClick(p0: View?) {
        dialog.dismiss()
    }
}
