/*
 * Shows the exchange rule page as a fragment that only inflates its layout and binds nothing.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import com.renvania.base.core.BaseFragment
import com.renvania.room.R

class ExchangeRuleFragment : BaseFragment() {



    override fun getLayoutId(): Int {
        return R.layout.fragment_cj_integral_exchange_rule
    }

    override fun initView(view: View) {

    }


}
