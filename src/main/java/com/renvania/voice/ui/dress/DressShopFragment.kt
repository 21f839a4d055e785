package com.renvania.voice.ui.dress

import android.view.View
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R

/** The backpack's shop tab (商城): the way to the shopping mall, which nothing else opens. */
class DressShopFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.dress_shop_fragment

    override fun initView(view: View) {
        view.findViewById<View>(R.id.go_shop_tv).setOnClickListener { ShoppingMallActivity.start(requireContext()) }
    }
}
