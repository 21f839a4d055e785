package com.renvania.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

/** The same dialog as [RoomPwdDialog], under the name the room entry uses. */
typealias PasswordDialog = RoomPwdDialog

/**
 * A room's 4-digit password: asked for when entering a locked room, or set by its owner. The
 * listener gets the text on confirm and closes the dialog when it wants to; cancel just tells it.
 */
class RoomPwdDialog @JvmOverloads constructor(context: Context, roomId: String = "") : Dialog(context) {

    interface OnPwdListener {
        fun onCancel()

        fun onConfirm(pwd: String)
    }

    private var listener: OnPwdListener? = null
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_password)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.title_tv).text = title
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener { listener?.onCancel() ?: dismiss() }
        findViewById<TextView>(R.id.ensure_tv).setOnClickListener {
            listener?.onConfirm(findViewById<EditText>(R.id.pwd_et).text.toString())
        }
    }

    fun setOnPwdListener(listener: OnPwdListener) {
        this.listener = listener
    }

    fun setCallback(listener: OnPwdListener) = setOnPwdListener(listener)

    fun setTitle(title: String) {
        this.title = title
        if (isShowing) findViewById<TextView>(R.id.title_tv).text = title
    }
}
