/*
 * Robolectric test that the two ranking entries on the Me tab open the same ranking screen on
 * different pages: wealth at pager index 1 and charm at index 0. Each page is a fragment found by
 * its "type" argument, and the ranked names appear as a single text joined by two spaces.
 */
package com.renvania.voice.ui.mine.people_rank

import androidx.viewpager.widget.ViewPager
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.mine.MeTab
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedPeopleRankActivityTest {

    @get:Rule
    val server = TestEnv.Server()

    /** The page of the ranking type (1 charm, 2 wealth). */
    private fun RedPeopleRankActivity.page(type: Int) =
        supportFragmentManager.fragments.first { it.requireArguments().getInt("type") == type }.requireView()

    @Test
    fun theWealthEntryOpensTheWealthRankingAndTheCharmEntryTheCharmOne() {
        val main = MeTab.open(server, 10001)
        val wealth = MeTab.click<RedPeopleRankActivity>(main, R.id.gx_rank_ll)
        // The wealth entry opens the pager on index 1.
        assertEquals(1, wealth.findViewById<ViewPager>(R.id.content_vp).currentItem)
        // gifts sent: 晚风 5100, 星河 1000, 夜莺 50; received: 星河 5150, 晚风 1000
        TestEnv.await { MeTab.texts(wealth.page(2)).contains("晚风  星河  夜莺") }
        TestEnv.await { MeTab.texts(wealth.page(1)).contains("星河  晚风") }

        val charm = MeTab.click<RedPeopleRankActivity>(main, R.id.ml_rank_ll)
        assertEquals(0, charm.findViewById<ViewPager>(R.id.content_vp).currentItem)
    }
}
