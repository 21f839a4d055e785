/*
 * Tests the search screens opened from the home page. It covers the newer search with its all,
 * users and rooms pages, its saved history, and the older search with one tab per result type.
 * openSearch builds the main screen, moves the home's ViewPager2 to a page, taps that page's
 * search entry, checks the class of the started activity and builds it. rows() reads
 * NewSearchFragment's adapter data and turns it into header markers and names, so each expectation
 * is a plain list. tearDown clears the history kept in AppSettings and the session, so neither
 * carries into the next test.
 */
package com.renvania.voice.ui.search

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.base.widget.search.SearchView
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.main.home.HomeFragment
import com.renvania.voice.ui.main.home.pull
import com.renvania.voice.ui.mine.MeTab
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifier gives every test a screen 1600 dp tall, so lists laid out on it can hold more
 * children.
 */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @get:Rule
    val server = TestEnv.Server()

    @After
    fun tearDown() {
        AppSettings.instance.clearSearchHistory()
        UserSession.clear()
    }

    /** [count] more users named 测试0, 测试1, ... */
    private fun addUsers(count: Int) = repeat(count) { i ->
        server.state.array("users").add(server.state.user(10003).deepCopy().apply {
            // Each added user is a deep copy of user 10003, so edits leave 10003 unchanged. Ids
            // start at 10100, so addUsers(12) gives 10100 to 10111.
            addProperty("user_id", 10100 + i)
            addProperty("nickname", "测试$i")
        })
    }

    /** The screen that the search entry of the home's page [page] starts. */
    private fun <T : FragmentActivity> openSearch(page: Int, type: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home fragment is found by the tag "tab0". Each of its ViewPager2 pages is found by
        // "f" plus its position, the tag FragmentStateAdapter gives by default.
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment
        home.view!!.findViewById<ViewPager2>(R.id.content_vp).currentItem = page
        TestEnv.await { home.childFragmentManager.findFragmentByTag("f$page")?.view }.findViewById<View>(R.id.search_tv).performClick()
        // The intent is read from the main screen's shadow, then built as a real activity of the
        // expected type.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(type.name, started.component!!.className)
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /**
     * "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives its pages. Index
     * 0 is the all page and 1 is the users page.
     */
    private fun NewSearchActivity.page(index: Int) =
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.content_vp}:$index") as NewSearchFragment

    /** The result rows: headers as "#1" (users) / "#2" (rooms), "+" when they offer more. */
    private fun NewSearchFragment.rows() = (view!!.findViewById<RecyclerView>(R.id.result_rv).adapter as SearchResultAdapter).data.map {
        // Item types up to 2 are headers. For example, a users header that offers more results
        // reads "#1+".
        if (it.itemType <= 2) "#${it.itemType}" + (if (it.isShowMore) "+" else "") else it.name
    }

    private fun NewSearchActivity.search(keyword: String) {
        // Sets the keyword, then taps search_tv to run the search.
        findViewById<SearchView>(R.id.sv_search).keyword = keyword
        findViewById<View>(R.id.search_tv).performClick()
    }

    @Test
    fun theNewSearchFindsUsersAndRoomsAndKeepsItsHistory() {
        server.signIn(10002)
        val search = openSearch(1, NewSearchActivity::class.java)
        search.search("夜")
        val all = search.page(0)
        TestEnv.await { all.rows() == listOf("#1", "夜莺", "#2", "夜莺电台") }
        search.search("没有的人")
        // A keyword with no match leaves no rows, not even headers.
        TestEnv.await { all.rows().isEmpty() }
        search.search("没有的人")
        // The same keyword searched twice is kept once, newest first, ahead of "夜".
        assertEquals(listOf("没有的人", "夜"), AppSettings.instance.getSearchHistory())

        // a new screen shows the history; a tap searches it again, the clear button empties it
        search.finish()
        val again = openSearch(1, NewSearchActivity::class.java)
        val history = again.findViewById<RecyclerView>(R.id.history_rv)
        // History position 1 holds "夜", the older entry, so the rerun shows the same user and room
        // as the first search.
        TestEnv.await { history.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        TestEnv.await { again.page(0).rows() == listOf("#1", "夜莺", "#2", "夜莺电台") }
        // Once results show, the history block is hidden.
        assertEquals(View.GONE, again.findViewById<View>(R.id.history_cl).visibility)
        again.findViewById<View>(R.id.history_clear_tv).performClick()
        assertEquals(0, history.adapter!!.itemCount)
        assertEquals(emptyList<String>(), AppSettings.instance.getSearchHistory())
    }

    @Test
    fun theAllPageShowsThreeOfEachAndItsMoreOpensTheUsersPageWhichPages() {
        server.signIn(10002)
        addUsers(12)
        val search = openSearch(1, NewSearchActivity::class.java)
        val all = search.page(0)
        search.search("测试")
        // The all page shows three users, with "+" on the header when more exist. With twelve
        // matches it stops at 测试2 and offers no load-more.
        TestEnv.await { all.rows() == listOf("#1+", "测试0", "测试1", "测试2") }
        assertFalse(MeTab.loadMoreOn(all.view!!.findViewById(R.id.refresh_layout)))
        // a new keyword starts again at the first page
        search.search("晚风")
        TestEnv.await { all.rows() == listOf("#1", "晚风", "#2", "晚风的小屋") }
        search.search("测试")
        // Back on "测试", the all page starts again with the header and the first three users.
        TestEnv.await { all.rows().size == 4 }

        val rv = all.view!!.findViewById<RecyclerView>(R.id.result_rv)
        TestEnv.await { rv.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(R.id.more_btn).performClick()
        // The header's more button switches the pager to the users page.
        assertEquals(1, search.findViewById<ViewPager>(R.id.content_vp).currentItem)
        val users = search.page(1)
        // The users page loads ten at a time. One load-more brings it to all twelve, 测试0 to 测试11.
        TestEnv.await { users.rows().size == 10 }
        pull(users.view!!.findViewById(R.id.refresh_layout), loadMore = true)
        TestEnv.await { users.rows() == (0 until 12).map { "测试$it" } }
    }

    @Test
    fun theOlderSearchHasARoomsAndAUsersPage() {
        server.signIn(10002)
        val search = openSearch(0, SearchActivity::class.java)
        val pages = search.supportFragmentManager.fragments.filterIsInstance<SearchTabFragment>()
        // Each tab holds its NewSearchFragment as a child fragment, waited for until it is
        // attached.
        val results = pages.map { page -> TestEnv.await { page.childFragmentManager.fragments.firstOrNull() as? NewSearchFragment } }
        // Each tab's SearchView runs its search through the keyboard's search action.
        pages.forEach { it.view!!.findViewById<SearchView>(R.id.sv_search).apply { keyword = "夜" }.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // The first tab lists rooms and the second lists users.
        TestEnv.await { results[0].rows() == listOf("夜莺电台") }
        TestEnv.await { results[1].rows() == listOf("夜莺") }
        val refresh = results[0].view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // A refresh of the rooms tab must start and then settle.
        assertTrue(refresh.autoRefresh())
        TestEnv.await { MeTab.settled(refresh) }
    }
}
