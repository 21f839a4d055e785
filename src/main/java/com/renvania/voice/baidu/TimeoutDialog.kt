/*
 * Builds the dialog from its layout in the constructor and routes its two buttons to [listener];
 * with no listener set, a tap does nothing.
 */
package com.renvania.voice.baidu

import android.content.Context
import android.app.Dialog
import android.view.View
import com.renvania.voice.R

/** Shown when face capture timed out: capture again, or leave the verification. */
class TimeoutDialog(context: Context) : Dialog(context) {

    interface TimeoutDialogListener {
        fun onRecollect()

        fun onReturn()
    }

    var listener: TimeoutDialogListener? = null

    init {
        setContentView(R.layout.dialog_face_timeout)
        // Neither button dismisses the dialog here, so closing it is left to the listener.
        findViewById<View>(R.id.btn_dialog_recollect).setOnClickListener { listener?.onRecollect() }
        findViewById<View>(R.id.btn_dialog_return).setOnClickListener { listener?.onReturn() }
    }
}
