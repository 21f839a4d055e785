/*
 * Hosts IncomeDetailsFragment in the shared fragment container layout.
 */
package com.renvania.voice.ui.mine

import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import com.renvania.voice.ui.pay.IncomeDetailsFragment

/** Income by month: hosts [IncomeDetailsFragment]. */
class IncomeDetailsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_fragment_host

    override fun initView() {
        // commitNow attaches the fragment before initView returns; replace swaps out any fragment
        // already in the container.
        supportFragmentManager.beginTransaction().replace(R.id.content_fl, IncomeDetailsFragment()).commitNow()
    }
}
