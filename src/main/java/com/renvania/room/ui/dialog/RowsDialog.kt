package com.renvania.room.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R

/** Adds a row of text to [rows]; a tap runs [onClick]. */
internal fun addRow(rows: LinearLayout, text: String, onClick: (() -> Unit)?): TextView {
    val row = LayoutInflater.from(rows.context).inflate(R.layout.room_item_row, rows, false) as TextView
    row.text = text
    onClick?.let { row.setOnClickListener { it() } }
    rows.addView(row)
    return row
}

/** A bottom sheet of rows (a title and lines of text): the plain form of the room's menus and lists. */
abstract class RowsDialog : BaseBottomDialog() {
    protected lateinit var rows: LinearLayout
    protected lateinit var titleTv: TextView

    override fun getLayoutRes() = R.layout.room_dialog_rows

    override fun bindView(v: View) {
        rows = v.findViewById(R.id.rows_ll)
        titleTv = v.findViewById(R.id.rows_title_tv)
        fill()
    }

    abstract fun fill()

    protected fun row(text: String, onClick: (() -> Unit)? = null) = addRow(rows, text, onClick)

    /** A row that closes the sheet, then runs [action]. */
    protected fun item(text: String, action: () -> Unit) = row(text) { dismissDialog(); action() }
}

/** The same rows in a plain dialog (the room's dialogs made with a Context). */
abstract class RowsPlainDialog(context: Context) : Dialog(context) {
    protected val rows: LinearLayout
    protected val titleTv: TextView

    init {
        setContentView(R.layout.room_dialog_rows)
        rows = findViewById(R.id.rows_ll)
        titleTv = findViewById(R.id.rows_title_tv)
    }

    protected fun row(text: String, onClick: (() -> Unit)? = null) = addRow(rows, text, onClick)
}
