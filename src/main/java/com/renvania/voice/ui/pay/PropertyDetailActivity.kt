/*
 * Hosts two history lists as tabbed pages: initView binds the tab bar to the pager, then installs
 * an adapter over two prebuilt fragments, matched to titles by index.
 */
package com.renvania.voice.ui.pay

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_property_detail.*

/**
 * Explain: 对一些属性的明细
 */
@Route(path = "/mine/propertyDetail")
class PropertyDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_property_detail
    }

    override fun initView() {

        val titles = arrayOf("钻石明细","兑换明细")
        // Titles pair with pages by index, so their order must match the fragments list below.
        tab_layout.bindViewPager(detail_vp, titles, "#222222", "#222222")

        val fragments = ArrayList<Fragment>()
        fragments.add(DiamondsHistoryFragment())
        fragments.add(BalanceHistoryFragment())


        // A limit equal to the page count keeps both pages loaded when switching tabs.
        detail_vp.offscreenPageLimit = fragments.size

        // Only the visible page is resumed; the other stays started.
        detail_vp.adapter = (object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getItem(position: Int): Fragment {

                return fragments[position]
            }

            override fun getCount(): Int {

                return fragments.size
            }
        })


    }
}
