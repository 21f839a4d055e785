/*
 * A bottom sheet that shows rows by ownership and reports each tapped row to the listener as a
 * type code; the listener is set with the chainable setter.
 */
package com.renvania.voice.dialog

import android.view.View
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.voice.R
import kotlinx.android.synthetic.main.dialog_user_operate.view.*

/** Actions on a user's content: one's own can be deleted (3); another's blocked (1) or reported (2). */
class UserOperateDialog(private val isOwn: Boolean) : BaseBottomDialog() {

    interface OnUserOperateClickListener {
        fun onItemClick(operateType: Int)
    }

    private var listener: OnUserOperateClickListener? = null

    fun setOnUserOperateClickListener(listener: OnUserOperateClickListener) = apply { this.listener = listener }

    override fun getLayoutRes() = R.layout.dialog_user_operate

    override fun bindView(v: View) {
        // When isOwn is true, only delete and cancel are visible; when false, block, report and
        // cancel are.
        v.black_tv.visibility = if (isOwn) View.GONE else View.VISIBLE
        v.report_tv.visibility = if (isOwn) View.GONE else View.VISIBLE
        v.delete_tv.visibility = if (isOwn) View.VISIBLE else View.GONE
        // Pairs each row with the code the listener receives; a hidden row still gets a click
        // handler but is GONE, so it can't be tapped.
        mapOf(v.black_tv to 1, v.report_tv to 2, v.delete_tv to 3).forEach { (view, type) ->
            view.setOnClickListener {
                // The sheet is dismissed first, then the listener gets the code; with no listener
                // set, a tap only closes the sheet.
                dismiss()
                listener?.onItemClick(type)
            }
        }
        v.cancel_tv.setOnClickListener { dismiss() }
    }
}
