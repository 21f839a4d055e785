/*
 * Opens the ranking from MainActivity's home tab and checks every list against the seeded server
 * data. places() turns a ranking fragment into strings: the visible top-three slots as "name
 * value", then each adapter row as RankListAdapter.title plus its value. Pages are found by the
 * tags FragmentPagerAdapter gives them, "android:switcher:<pager id>:<index>", first the tab page
 * and then the time page inside it. Lists load from the server, so each check polls until the
 * expected list shows or fails with both lists.
 */
package com.renvania.voice.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvania.base.helper.UserSession
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.main.fragment.rank.RankListAdapter
import com.renvania.voice.ui.main.fragment.rank.RankListFragment
import com.renvania.voice.ui.main.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class RankTest {

    @get:Rule
    val server = TestEnv.Server()

    @After
    fun tearDown() = UserSession.clear()

    /**
     * The !! fails when the pager has not yet created the page at that index.
     */
    private fun FragmentManager.page(index: Int) = findFragmentByTag("android:switcher:${R.id.vp_rank}:$index")!!

    /** The top three shown ("name value") and the places below them. */
    private fun RankListFragment.places() = listOf(R.id.rank_top_1, R.id.rank_top_2, R.id.rank_top_3).map { view!!.findViewById<View>(it) }
        .filter { it.visibility == View.VISIBLE }
        .map { it.findViewById<TextView>(R.id.tv_name).text.toString() + " " + it.findViewById<TextView>(R.id.tv_content).text } +
        (view!!.findViewById<RecyclerView>(R.id.rank_rv).adapter as RankListAdapter).data.map { RankListAdapter.title(it) + " " + it.value }

    /**
     * On timeout, the plain assertion runs again, so a failure shows expected and actual lists
     * instead of just a timeout.
     */
    private fun <T> awaitEquals(expected: T, actual: () -> T) =
        try { TestEnv.await { actual() == expected } } catch (e: AssertionError) { assertEquals(expected, actual()) }

    @Test
    fun theRankingFromTheHomeRanksGiversReceiversAndGuardsOverTheDayWeekAndMonth() {
        server.signIn(10002)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment
        home.view!!.findViewById<ViewPager2>(R.id.content_vp).currentItem = 1
        // ViewPager2's FragmentStateAdapter tags its pages "f" plus the item id, so "f1" is the
        // page just selected.
        TestEnv.await { home.childFragmentManager.findFragmentByTag("f1")?.view }.findViewById<View>(R.id.rank_top_three).performClick()
        // The ranking screen is built from the intent the main screen started.
        val rank = Robolectric.buildActivity(RankActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val tabs = rank.supportFragmentManager
        // Tabs 0 and 1 each hold a pager of time ranges; ranking(0, 2) is tab 0's third range.
        fun ranking(tab: Int, time: Int) = tabs.page(tab).childFragmentManager.page(time) as RankListFragment
        // Tab 0's first range has two entries; its third range adds 星河 and shows 晚风 with 1514
        // rather than 1314.
        awaitEquals(listOf("晚风 1314", "夜莺 520")) { ranking(0, 0).places() }
        awaitEquals(listOf("晚风 1514", "星河 999", "夜莺 520")) { ranking(0, 2).places() }
        awaitEquals(listOf("星河 1834")) { ranking(1, 0).places() }
        awaitEquals(listOf("星河 1834", "夜莺 999")) { ranking(1, 1).places() }
        val guard = tabs.page(2) as RankListFragment
        // The guard tab has no time pages; each row reads "guard 守护 guarded value".
        awaitEquals(listOf("晚风 守护 星河 1314", "星河 守护 夜莺 999", "夜莺 守护 星河 520", "晚风 守护 夜莺 200")) { guard.places() }
        // The outer pager stays on its first tab.
        assertEquals(0, rank.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_rank).currentItem)
    }
}
