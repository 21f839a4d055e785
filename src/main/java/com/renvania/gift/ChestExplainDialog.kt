package com.renvania.gift

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseDialogFragment

class ChestExplainDialog(private val content: String) : BaseDialogFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_chest_explain
    }

    override fun bindView(v: View) {
        val contentTv = v.findViewById<TextView>(R.id.content_tv)
        // The TextView scrolls its own text only when a movement method like this one is set.
        contentTv.movementMethod = ScrollingMovementMethod.getInstance()
        contentTv.text = content
    }
}
