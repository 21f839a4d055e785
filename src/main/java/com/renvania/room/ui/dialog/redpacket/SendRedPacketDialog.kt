/*
 * A dialog reads a diamond amount and a share count from two text fields and sends both with the
 * current room id. On success it passes the returned balance to GiftManager, shows a toast and
 * closes. On failure it shows the server's message and stays open.
 */
package com.renvania.room.ui.dialog.redpacket

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/** Sends a red packet of so many diamonds in so many shares to the room (1004: to the pay screen). */
class SendRedPacketDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.room_dialog_send_red_packet)
        val diamonds = findViewById<EditText>(R.id.rp_diamonds_et)
        val num = findViewById<EditText>(R.id.rp_num_et)
        findViewById<TextView>(R.id.rp_send_tv).setOnClickListener {
            // Blank or non-numeric input is sent as 0 instead of being stopped here. For example,
            // an empty share field sends num 0, and the server's answer decides what follows.
            NetService.getInstance(context).sendRedPacket(ChatRoomManager.getRoomId(), diamonds.text.toString().toIntOrNull() ?: 0,
                num.text.toString().toIntOrNull() ?: 0, object : Callback<DiamondsBean> {
                    override fun onSuccess(code: Int, bean: DiamondsBean, extra: Int) {
                        GiftManager.updateBalance(bean.balance.toInt())
                        ToastHelper.show(context, "红包已发出")
                        dismiss()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.show(context, msg)
                        // Only code 1004 opens the pay screen. Every other error just shows its
                        // message, and the dialog stays open so the user can try again.
                        if (code == 1004) ARouter.getInstance().build("/app/pay").navigation()
                    }
                })
        }
    }
}
