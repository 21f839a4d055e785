/*
 * Hosts three ranking pages in a ViewPager under a TabLayout, inside a parent CJDialog that
 * handles closing and going back. initViewPager creates the ChildRankingFragment pages for
 * CJDialog.type, with an adapter that serves them from the fragments list. initIndicator then
 * links the tabs and gives each one a custom title view. showRank asks every page to reload.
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

class RankingFragment : BaseFragment() {

    /**
     * Pages in tab order; initViewPager fills this list, and both the adapter and showRank read
     * from it.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.room_dialog_cj_rank
    }

    override fun initView(view: View) {
        view.findViewById<FrameLayout>(R.id.content_fl)
            .setOnClickListener { (parentFragment as CJDialog).dismissDialog() }
        view.findViewById<ImageView>(R.id.back_iv).setOnClickListener { (parentFragment as CJDialog).goBack() }
        // The adapter must be set first, because setupWithViewPager builds the tabs from it and
        // initIndicator then fills those tabs by index.
        initViewPager()
        initIndicator()
    }

    private fun initViewPager() {
        fragments.apply {
            // The pages follow the titles in initIndicator: today, yesterday, weekly.
            add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_TODAY, CJDialog.type))
            add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_YESTERDAY, CJDialog.type))
            add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_WEEK, CJDialog.type))
        }
        requireView().apply {
            // A limit equal to the page count keeps all three pages created while the user swipes.
            findViewById<ViewPager>(R.id.content_vp).offscreenPageLimit = fragments.size
            findViewById<ViewPager>(R.id.content_vp).adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }
        }
    }

    private fun initIndicator() {
        // Tab titles: today, yesterday, weekly
        val ss = arrayOf("今日", "昨日", "周榜")
        requireView().findViewById<TabLayout>(R.id.title_tab).setupWithViewPager(requireView().findViewById(R.id.content_vp))
        for ((i, s) in ss.withIndex()) {
            val view = View.inflate(context, R.layout.item_cj_rank_title, null)
            view.findViewById<TextView>(R.id.title_tv).text = s
            // getTabAt returns null when there are fewer tabs than titles, and that title is then
            // skipped.
            requireView().findViewById<TabLayout>(R.id.title_tab).getTabAt(i)?.customView = view
        }
    }

    /**
     * Each page must be a ChildRankingFragment, or the cast fails.
     */
    fun showRank() {
        for (fragment in fragments) {
            (fragment as ChildRankingFragment).onRefresh()
        }
    }

}
