/*
 * Asks the user to confirm joining and shows the principal price in diamonds. Only the confirm
 * button calls the join listener, and it does so after closing the dialog.
 */
package com.renvania.room.ui.dialog.qtg

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.renvania.room.R

/**
 * 加入
 */
class GrabSugarJoinDialog(context: Context,
                          private var price: Int,
                          private var joinListener: GrabSugarDialog.OnJoinListener) :
    Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar_join)
        // Taps outside do not close it, so on screen the buttons are the way out.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.price_tv).text = "本金：" + price + "钻石"
        findViewById<TextView>(R.id.cancel_iv).setOnClickListener {
            // 点击取消按钮，关闭当前弹窗
            dismiss()
        }
        findViewById<TextView>(R.id.sure_iv).setOnClickListener {
            // 点击确定按钮，关闭当前弹窗
            // 并执行加入的逻辑
            dismiss()
            // The listener runs after dismiss, so the join logic starts with this dialog already
            // gone.
            joinListener.onJoin()
        }
    }

}
