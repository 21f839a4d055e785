/*
 * Shows the user's Alipay payout details and opens the Alipay binding screen. The bind button
 * always launches BindAliActivity. setContent fills the name, ID card and account views from a
 * CashOutBean, and the button label reads 修改信息 once an account exists or 绑定信息 when none does.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.view.View
import android.widget.TextView
import com.renvania.base.bean.CashOutBean
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import com.renvania.voice.ui.mine.BindAliActivity

class AlipayInfoFragment : BaseFragment() {
    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.bind_tv).setOnClickListener {
            BindAliActivity.start(requireContext())

        }
    }

    /**
     * Call only after the view is created, because requireView throws before then. An empty
     * alipay_account leaves the name, ID card and account views untouched and only relabels the
     * button.
     */
    fun setContent(bean: CashOutBean) {
        if (bean.alipay_account.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.real_name_tv).text = bean.name
            requireView().findViewById<TextView>(R.id.id_card_tv).text = bean.idcard
            requireView().findViewById<TextView>(R.id.alipay_tv).text = bean.alipay_account
            requireView().findViewById<TextView>(R.id.bind_tv).text = "修改信息"
        } else {
            requireView().findViewById<TextView>(R.id.bind_tv).text = "绑定信息"
        }
    }

    override fun getLayoutId() = R.layout.fragment_alipay_info
}
