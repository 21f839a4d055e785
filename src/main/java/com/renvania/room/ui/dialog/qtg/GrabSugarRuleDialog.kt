/*
 * Shows rule text fetched from the network once, when the dialog is created. It notifies the
 * dismiss listener whenever the dialog closes.
 */
package com.renvania.room.ui.dialog.qtg

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.renvania.base.bean.CandyRuleBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R

/**
 * 规则
 */
class GrabSugarRuleDialog(context: Context, private var dismissListener: GrabSugarDialog.OnDismissListener) :
    Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar_rule)
        setCanceledOnTouchOutside(true)
        getData()
    }

    override fun dismiss() {
        // The listener is told before the dialog actually closes.
        dismissListener.dismiss()
        super.dismiss()
    }

    private fun getData() {
        NetService.getInstance(context).getCandyRule(object : Callback<CandyRuleBean> {
            override fun onSuccess(code: Int, bean: CandyRuleBean, extra: Int) {
               // Fills the text view with the server's rule string. On error nothing is changed
               // and nothing is retried, so the layout's own text stays.
               findViewById<TextView>(R.id.content_tv).text = bean.rule
            }

            override fun isAlive(): Boolean {
                return true
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

        })
    }

}
