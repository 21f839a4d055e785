/*
 * Sends the Alipay binding form to the server: the three fields are read as typed when save is
 * tapped and passed to bindAli, with FinishCallback given the success text "绑定成功".
 */
package com.renvania.voice.ui.mine

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.FinishCallback
import kotlinx.android.synthetic.main.activity_bind_ali.*

/** Binds (or changes) the Alipay account withdrawals go to: real name, ID card number, account. */
class BindAliActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, BindAliActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_bind_ali

    override fun initView() {
        save_tv.setOnClickListener {
            // No field is checked or trimmed here, so empty text goes to the server as an empty
            // string.
            NetService.getInstance(this).bindAli(name_et.text.toString(), idcard_et.text.toString(), account_et.text.toString(),
                FinishCallback(this, "绑定成功"))
        }
    }
}
