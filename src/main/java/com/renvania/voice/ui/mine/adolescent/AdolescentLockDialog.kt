package com.renvania.voice.ui.mine.adolescent

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.voice.R

/** Adolescent mode's night lock: the app cannot be used until the mode is turned off. */
class AdolescentLockDialog(context: Context) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_adolescent_lock)
        setCancelable(false)
        findViewById<TextView>(R.id.close_tv).setOnClickListener {
            dismiss()
            ARouter.getInstance().build("/mine/adolescentModel").navigation()
        }
    }
}
