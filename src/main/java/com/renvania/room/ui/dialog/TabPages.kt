/*
 * Wires a list of fragments to a ViewPager and its TabLayout.
 */
package com.renvania.room.ui.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** Shows [pages] in the pager, each titled in the tab strip by [titles]. */
internal fun showPages(fm: FragmentManager, pager: ViewPager, tabs: TabLayout, pages: List<Fragment>, titles: List<String>) {
    // Only the visible page is resumed; the others stay started.
    pager.adapter = object : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int) = pages[position]

        override fun getCount() = pages.size

        // titles needs at least as many entries as pages, or this index throws.
        override fun getPageTitle(position: Int) = titles[position]
    }
    tabs.setupWithViewPager(pager)
}
