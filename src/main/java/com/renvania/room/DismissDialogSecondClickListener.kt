package com.renvania.room

import android.view.View
import com.renvania.base.core.dialog.ConfirmDialog

class DismissDialogSecondClickListener(private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only closes the confirm dialog; nothing else runs on this click.
        dialog.dismiss()
    }
}
