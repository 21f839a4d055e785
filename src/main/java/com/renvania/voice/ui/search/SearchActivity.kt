/*
 * Builds a search screen with two swipeable tabs, each holding a SearchTabFragment. Both fragments
 * are created first and handed to the pager adapter; the tab strip is then bound to that pager and
 * styled, all inside initView.
 */
package com.renvania.voice.ui.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.indicatorlib.adapter.TabFragmentAdapter
import com.example.indicatorlib.views.TabLayout
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.main_activity_search.*

/**
 * des：搜索中心
 */
@Route(path = "/app/search")
class SearchActivity : BaseActivity() {

    // Position in this list is the tab position: index 0 pairs with the first title and index 1
    // with the second.
    private val mFragmentList: MutableList<Fragment> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.main_activity_search
    }

    override fun initView() {
        setTopViewVisible(false, false)

        // The first tab, titled "房间", gets the fragment created with 1; the second, titled "用户",
        // gets the one created with 0.
        mFragmentList.add(SearchTabFragment.newInstance(1))
        mFragmentList.add(SearchTabFragment.newInstance(0))

        tab_layout.visibility = View.VISIBLE
        vp_search.adapter = TabFragmentAdapter(supportFragmentManager, mFragmentList)
        // The tab strip has to be bound to the pager after the pager has its adapter, and before
        // titles and colors are applied.
        tab_layout.setViewPager(vp_search)
        tab_layout.setTitles(arrayOf("房间", "用户"))
        tab_layout.setStripColor(Color.WHITE)
        tab_layout.setActiveColor(Color.WHITE)
        tab_layout.setInactiveColor(Color.WHITE)
        tab_layout.setStripType(TabLayout.StripType.POINT)
        tab_layout.setStripGravity(TabLayout.StripGravity.BOTTOM)
        tab_layout.setAnimationDuration(300)

    }

    companion object {
        /**
         * Opens this screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }


}
