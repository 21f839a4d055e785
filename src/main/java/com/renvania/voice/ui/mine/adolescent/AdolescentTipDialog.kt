/*
 * A dialog explaining adolescent mode with two buttons: one dismisses it and routes to the
 * adolescent mode screen, the other just dismisses it. Unlike the lock dialog it stays cancelable.
 */
package com.renvania.voice.ui.mine.adolescent

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.voice.R

/** Tells about adolescent mode; one button turns it on, the other closes the tip. */
class AdolescentTipDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_adolescent_tip)
        findViewById<TextView>(R.id.open_tv).setOnClickListener {
            // Dismissed before navigating, so the dialog does not stay over the new screen.
            dismiss()
            ARouter.getInstance().build("/mine/adolescentModel").navigation()
        }
        findViewById<TextView>(R.id.sure_tv).setOnClickListener { dismiss() }
    }
}
