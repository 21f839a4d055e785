/*
 * A full-screen dialog that shows one message line and closes when its confirm image is tapped.
 */
package com.renvania.room.ui.catchstar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renvania.room.R

class CjOpenBoxAwardDialog(context: Context, val content: String) : Dialog(context, R.style.common_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_cj_integral_award)
        bindViews()
    }

    private fun bindViews() {
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener{
            dismiss()
        }
        // content is set once here and is not updated if the dialog is shown again.
        findViewById<TextView>(R.id.tv_content).text = content
    }

    /**
     * 全屏展示
     */
    override fun show() {
        // Window sizing happens after super.show(), once the dialog's window has been set up.
        super.show()
        val window = window!!
        window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The decor padding is cleared so that MATCH_PARENT reaches the screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        // The attributes are assigned back to the window, which makes it apply the changed width
        // and height.
        window.attributes = window.attributes
    }

}
