/*
 * Shows one ranking category as a tab strip over a pager of three pages. newInstance stores the
 * category in the arguments. initView reads it back, sets the selected state of the toolbar and
 * tabs, and builds the pages into a list that the adapter reads. initIndicator then links the tabs
 * to the pager and gives each tab a custom title view.
 */
package com.renvania.voice.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import com.renvania.voice.ui.main.fragment.rank.RankFragmentFactory
import kotlinx.android.synthetic.main.fragment_rank_type.*

class RankTypeFragment : BaseFragment() {
    companion object {
        const val RANK_TYPE = "rank_type"

        /**
         * The only shown way to set the category; initView reads arguments with !!, so an instance
         * without arguments throws there.
         */
        fun newInstance(type: Int): RankTypeFragment {
            val rankTypeFragment = RankTypeFragment()
            val bundle = Bundle()
            bundle.putInt(RANK_TYPE, type)
            rankTypeFragment.arguments = bundle
            return rankTypeFragment
        }

        //全部
        const val TIME_TYPE_ALL = 0
        //日
        const val TIME_TYPE_DAY = 1
        //周
        const val TIME_TYPE_WEEK = 2

        const val RANK_TYPE_GX = 0//贡献
        const val RANK_TYPE_ML = 1//魅力
    }

    // The adapter's getItem and getCount read this list, so pages show in the order they were
    // added.
    private val mFragmentList = mutableListOf<Fragment>()
    // Read by position in getPageTitle and initIndicator, so its length has to match the three
    // pages built in initView.
    private val tabNames = arrayOf("日榜", "周榜", "月榜")
    private var rankType = RANK_TYPE_GX

    inner class MyViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabNames[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_type
    }

    override fun initView(view: View) {
        // Falls back to RANK_TYPE_GX when the key is absent.
        rankType = arguments!!.getInt(RANK_TYPE, RANK_TYPE_GX)
        if (rankType == RANK_TYPE_GX) {
            fl_toolbar.isSelected = true
            tab_layout.isSelected = true
        }
        if (rankType == RANK_TYPE_ML) {
            fl_toolbar.isSelected = false
            tab_layout.isSelected = false
        }
        // The second argument is the page index 0, 1, 2, in the same order as tabNames.
        mFragmentList.add(RankFragmentFactory.createFragment(rankType, 0))
        mFragmentList.add(RankFragmentFactory.createFragment(rankType, 1))
        mFragmentList.add(RankFragmentFactory.createFragment(rankType, 2))

        //适配器
        vp_rank.offscreenPageLimit = mFragmentList.size
        vp_rank.adapter = MyViewPagerAdapter(childFragmentManager)

        // Any type other than GX, not only ML, leaves the toolbar deselected.
        if (rankType == RANK_TYPE_GX) {
            fl_toolbar.isSelected = true
        } else {
            fl_toolbar.isSelected = false
        }

        initIndicator()
    }

    private fun initIndicator(){
        // Runs first because it creates one tab per adapter page; before that getTabAt returns
        // null, and ?. skips such tabs.
        tab_layout.setupWithViewPager(vp_rank)
        var i = 0
        for (tabName in tabNames) {
            val view: View = View.inflate(context, R.layout.item_egg_rank_title, null)
            val titleTv = view.findViewById<TextView>(R.id.title_tv)
            titleTv.text = tabName
            val tab = tab_layout.getTabAt(i++)
            tab?.customView = view
        }
    }
}
