/*
 * Hosts three ranking pages in a ViewPager with a tab strip above it, and each page is a
 * CJChildRankingFragment built from a ranking type and CatchStarDialog.eggType(). initView wires
 * the outer-frame and back clicks to the parent CatchStarDialog. It then builds the pages before
 * the tabs, because the tab strip reads its tabs from the pager's adapter. showRank asks every
 * page to reload.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvania.base.core.BaseFragment
import com.renvania.room.R

class CatchStarRankingFragment : BaseFragment() {

    /**
     * Pages in tab order, so index n is both the adapter position and the tab index.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.room_dialog_catch_star_rank
    }

    override fun initView(view: View) {
        // The parent fragment must be a CatchStarDialog or this cast throws; a click on the outer
        // frame closes the whole dialog.
        requireView().findViewById<FrameLayout>(R.id.content_fl).setOnClickListener {
            (parentFragment as CatchStarDialog).dismissDialog()
        }
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).goBack()
        }
        initViewPager()
        initIndicator()
    }

    private fun initViewPager() {
        fragments.apply {
            add(CJChildRankingFragment.getInstance(CJChildRankingFragment.TYPE_TODAY, CatchStarDialog.eggType()))
            add(CJChildRankingFragment.getInstance(CJChildRankingFragment.TYPE_YESTERDAY, CatchStarDialog.eggType()))
            add(CJChildRankingFragment.getInstance(CJChildRankingFragment.TYPE_WEEK, CatchStarDialog.eggType()))
        }
        // With the limit equal to the page count (3 here), switching tabs never destroys and
        // recreates a ranking page.
        requireView().findViewById<ViewPager>(R.id.content_vp).offscreenPageLimit =
            fragments.size
        requireView().findViewById<ViewPager>(R.id.content_vp).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment =
                    fragments[position]

                override fun getCount(): Int =
                    fragments.size
            }
    }

    private fun initIndicator() {
        // Each title goes to the tab at the same index, so this order must match the order in
        // which initViewPager adds the pages.
        val titles: Array<String> = arrayOf("今日", "昨日", "周榜")
        // setupWithViewPager creates one tab per adapter page, so it must run after the adapter is
        // set; otherwise getTabAt returns null and the custom title views are skipped.
        requireView().findViewById<TabLayout>(R.id.title_tab).setupWithViewPager(requireView().findViewById(R.id.content_vp))
        // Replace each tab's default view with the custom title layout
        titles.forEachIndexed { index, s ->
            val tabView: View = View.inflate(context, R.layout.item_catch_star_rank_title, null)
            val titleTv: TextView = tabView.findViewById(R.id.title_tv)
            titleTv.text = s
            requireView().findViewById<TabLayout>(R.id.title_tab).getTabAt(index)?.customView =
                tabView
        }
    }

    fun showRank() {
        // Every page must be a CJChildRankingFragment; the cast throws for any other type.
        this.fragments.forEach {
            (it as CJChildRankingFragment).onRefresh()
        }
    }

}
