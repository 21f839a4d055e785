/*
 * Runs a search screen with a keyword box, a wrapping list of past keywords and a pager of three
 * NewSearchFragment pages. A search can come from the search button, from the box's own search
 * action or from a tap on a history item. Each one hides the history panel, shows the tab
 * indicator and calls goSearch(0, keyword) on the current page. History is kept in the adapter's
 * data list and is written back to AppSettings after each change, so the stored list and the shown
 * list stay the same.
 */
package com.renvania.voice.ui.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.AppSettings
import com.renvania.base.widget.YPSearchIndicator
import com.renvania.base.widget.search.SearchView
import com.renvania.voice.R

@Route(path = "/app/newSearch")
class NewSearchActivity : BaseActivity() {

    /**
     * Built on first use from the stored history. A tap fills the box and searches the current
     * page, but it does not move the tapped keyword in the history.
     */
    private val searchHistoryAdapter by lazy {
        SearchHistoryAdapter(AppSettings.instance.getSearchHistory()).apply {
            setOnItemClickListener { _, _, position ->
                findViewById<YPSearchIndicator>(R.id.title_tab).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.history_cl).visibility = View.GONE
                findViewById<SearchView>(R.id.sv_search).keyword = data[position]
                fragments[findViewById<ViewPager>(R.id.content_vp).currentItem].goSearch(0, data[position])
            }
        }
    }

    /**
     * Filled in initView. The index equals the pager position, so every lookup by currentItem
     * needs initView to have run first.
     */
    private val fragments = ArrayList<NewSearchFragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_new_search
    }

    override fun initView() {
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }
        // Clears the stored history and the shown list together, so they do not drift apart.
        findViewById<TextView>(R.id.history_clear_tv).setOnClickListener {
            AppSettings.instance.clearSearchHistory()
            searchHistoryAdapter.data.clear()
            searchHistoryAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.history_rv).run {
            layoutManager = FlexboxLayoutManager(this@NewSearchActivity, FlexDirection.ROW, FlexWrap.WRAP)
            adapter = searchHistoryAdapter
        }
        findViewById<SearchView>(R.id.sv_search).setHint("搜索昵称/ID/房间")
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            val keyword = findViewById<SearchView>(R.id.sv_search).keyword
            // A blank keyword does nothing, and the history panel stays visible.
            if (keyword.isEmpty()) return@setOnClickListener
            findViewById<YPSearchIndicator>(R.id.title_tab).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.history_cl).visibility = View.GONE
            searchHistoryAdapter.data.run {
                // Only a repeat of the newest entry is skipped. A keyword that matches an older
                // entry is still added at the front.
                if (isEmpty() || this[0] != findViewById<SearchView>(R.id.sv_search).keyword) {
                    // Keeps at most 10 entries. With 10 stored, the last one is removed and the
                    // new one goes in at index 0, so 10 remain.
                    if (size >= 10) {
                        searchHistoryAdapter.remove(size - 1)
                    }
                    searchHistoryAdapter.addData(0, findViewById<SearchView>(R.id.sv_search).keyword)
                    AppSettings.instance.setSearchHistory(searchHistoryAdapter.data)
                }
            }
            fragments[findViewById<ViewPager>(R.id.content_vp).currentItem].goSearch(0, findViewById<SearchView>(R.id.sv_search).keyword)
        }
        // Same flow as the search button, using the keyword the listener passes in, but without
        // the empty check.
        findViewById<SearchView>(R.id.sv_search).setOnSearchListener {
            findViewById<YPSearchIndicator>(R.id.title_tab).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.history_cl).visibility = View.GONE
            searchHistoryAdapter.data.run {
                if (isEmpty() || this[0] != it) {
                    if (size >= 10) {
                        searchHistoryAdapter.remove(size - 1)
                    }
                    searchHistoryAdapter.addData(0, it)
                    AppSettings.instance.setSearchHistory(searchHistoryAdapter.data)
                }
            }
            fragments[findViewById<ViewPager>(R.id.content_vp).currentItem].goSearch(0, it)
        }
        fragments.add(NewSearchFragment.getInstance(""))
        fragments.add(NewSearchFragment.getInstance("0"))
        fragments.add(NewSearchFragment.getInstance("1"))
        // A limit equal to the page count keeps all three fragments alive, so goSearch can reach
        // any of them.
        findViewById<ViewPager>(R.id.content_vp).offscreenPageLimit = fragments.size
        // Returns the held instances, so fragments[i] is the page the pager shows at position i.
        findViewById<ViewPager>(R.id.content_vp).adapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

        }
        findViewById<YPSearchIndicator>(R.id.title_tab).setViewPager(findViewById(R.id.content_vp))
        findViewById<ViewPager>(R.id.content_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Reruns the current keyword on the page just selected. For example, after a search
            // for "abc" on page 0, swiping to page 1 calls goSearch(0, "abc") there. An empty box
            // leaves the page unchanged.
            override fun onPageSelected(position: Int) {
                val keyword = findViewById<SearchView>(R.id.sv_search).keyword
                if (keyword.isNotEmpty()) {
                    fragments[position].goSearch(0, findViewById<SearchView>(R.id.sv_search).keyword)
                }
            }
        })
    }

    /**
     * Positions outside 0 until fragments.size are ignored.
     */
    fun switch(pos: Int) {
        if (pos < fragments.size && pos >= 0) {
            findViewById<ViewPager>(R.id.content_vp)?.setCurrentItem(pos)
        }
    }

    /**
     * Returns whatever is in the box right now, which may not be the last keyword that was
     * searched.
     */
    fun getKeyWord():String{
       return findViewById<SearchView>(R.id.sv_search).keyword
    }

}
