package com.renvania.gift

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseDialogFragment

class ChestExplainDialog() : BaseDialogFragment() {

    /** The text is kept in the arguments, so that a dialog the system re-creates shows it too. */
    constructor(content: String) : this() {
        arguments = Bundle().apply { putString("content", content) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_chest_explain
    }

    override fun bindView(v: View) {
        val contentTv = v.findViewById<TextView>(R.id.content_tv)
        // The TextView scrolls its own text only when a movement method like this one is set.
        contentTv.movementMethod = ScrollingMovementMethod.getInstance()
        contentTv.text = arguments?.getString("content")
    }
}
