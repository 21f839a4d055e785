/*
 * Shows the user's bank card payout details and opens the card binding screen. The bind button
 * always launches BindBankCardActivity. setContent copies the name, bank name, bank address and
 * card number from a CashOutBean, and it switches the button label by whether bank_account is
 * empty.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.view.View
import android.widget.TextView
import com.renvania.base.bean.CashOutBean
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import com.renvania.voice.ui.mine.BindBankCardActivity

class BankcardInfoFragment : BaseFragment() {
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.bind_tv).setOnClickListener {
            BindBankCardActivity.start(requireContext())

        }
    }

    /**
     * Call only after the view is created, since requireView throws before then. An empty
     * bank_account skips the four detail views and only sets the label to 绑定信息.
     */
    fun setContent(bean: CashOutBean){
        if (bean.bank_account.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.real_name_tv).text = bean.name
            requireView().findViewById<TextView>(R.id.bank_name_tv).text = bean.bank_name
            requireView().findViewById<TextView>(R.id.adress_tv).text = bean.bank_address
            requireView().findViewById<TextView>(R.id.card_number_tv).text = bean.bank_account
            requireView().findViewById<TextView>(R.id.bind_tv).text = "修改信息"
        } else {
            requireView().findViewById<TextView>(R.id.bind_tv).text = "绑定信息"
        }
    }

    override fun getLayoutId() = R.layout.fragment_bankcard_info
}
