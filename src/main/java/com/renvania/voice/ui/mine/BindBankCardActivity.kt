/*
 * Sends the bank card binding form to the server: name, bank, branch and card number are read as
 * typed when save is tapped and passed to bindBankCard, with FinishCallback given the success
 * text.
 */
package com.renvania.voice.ui.mine

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.FinishCallback
import kotlinx.android.synthetic.main.activity_bind_bank_card.*

/** Binds (or changes) the bank card withdrawals go to: real name, bank, branch, card number. */
class BindBankCardActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, BindBankCardActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_bind_bank_card

    override fun initView() {
        save_tv.setOnClickListener {
            // The argument order is name, bank name, branch, then account; it must match
            // bindBankCard's parameters, since all four are plain strings.
            NetService.getInstance(this).bindBankCard(name_et.text.toString(), bank_name_et.text.toString(),
                bank_address_et.text.toString(), account_et.text.toString(), FinishCallback(this, "绑定成功"))
        }
    }
}
