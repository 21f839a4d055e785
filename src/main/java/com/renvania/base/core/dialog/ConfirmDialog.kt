/*
 * Builds a two-button confirm dialog from values the setters store. onCreate reads them once, when
 * the dialog is first shown, so setters must run before show. Changes made afterwards do not reach
 * views that already exist.
 */
package com.renvania.base.core.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renvania.base.R

/**
 * A title, a message and two buttons. Each setter returns the dialog, for chaining. A button runs
 * its listener, if any, and then closes the dialog.
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    /**
     * An empty title hides the title view. The message is shown even when it is empty.
     */
    private var title = ""
    private var message = ""
    /**
     * null hides the button. A pair whose listener is null still shows the button, and clicking it
     * only closes the dialog.
     */
    private var negative: Pair<String, View.OnClickListener?>? = null
    private var positive: Pair<String, View.OnClickListener?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_confirm)
        // Clears the window's own background so only the layout's shape is drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.title_tv).apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.content_tv).text = message
        bindButton(findViewById(R.id.cancel_tv), negative)
        bindButton(findViewById(R.id.ensure_tv), positive)
    }

    private fun bindButton(button: TextView, setting: Pair<String, View.OnClickListener?>?) {
        if (setting == null) {
            button.visibility = View.GONE
            return
        }
        button.text = setting.first
        // The listener runs first and dismiss runs after it, so a listener that throws leaves the
        // dialog open.
        button.setOnClickListener { v -> setting.second?.onClick(v); dismiss() }
    }

    fun setTitle(title: String): ConfirmDialog = apply { this.title = title }

    /**
     * This and every other extra name below only forward to setTitle, setMessage,
     * setNegativeButton or setPositiveButton, so each returns the same dialog for chaining.
     */
    fun setTitleText(title: String) = setTitle(title)

    fun title(title: String) = setTitle(title)

    fun setMessage(message: String): ConfirmDialog = apply { this.message = message }

    fun setMessageText(message: String) = setMessage(message)

    fun setContent(message: String) = setMessage(message)

    fun setContentText(message: String) = setMessage(message)

    fun message(message: String) = setMessage(message)

    /**
     * Calling it again replaces the earlier text and listener. The negative pair fills cancel_tv
     * and the positive pair fills ensure_tv.
     */
    fun setNegativeButton(text: String, listener: View.OnClickListener?): ConfirmDialog = apply { negative = text to listener }

    fun setCancelButton(text: String, listener: View.OnClickListener?) = setNegativeButton(text, listener)

    fun setLeftButton(text: String, listener: View.OnClickListener?) = setNegativeButton(text, listener)

    fun btnCancel(text: String, listener: View.OnClickListener?) = setNegativeButton(text, listener)

    fun setPositiveButton(text: String, listener: View.OnClickListener?): ConfirmDialog = apply { positive = text to listener }

    fun setConfirmButton(text: String, listener: View.OnClickListener?) = setPositiveButton(text, listener)

    fun setRightButton(text: String, listener: View.OnClickListener?) = setPositiveButton(text, listener)

    fun btnEnsure(text: String, listener: View.OnClickListener?) = setPositiveButton(text, listener)
}
