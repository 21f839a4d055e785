/*
 * Seeds gifts in room 20001 and checks the rank dialog for each period. The charm board ranks by
 * receiver and the contribution board ranks by sender. gift sets each time to daysAgo days before
 * now, in seconds. top reads the three podium names and values, using a blank for any hidden view.
 */
package com.renvania.room.ui

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.tap
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
import com.renvania.room.ui.chatroom.RoomRankTypeFragment
import com.renvania.room.ui.dialog.RoomRankDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomRankTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var room: InRoom

    @After
    fun tearDown() = room.leave()

    private fun gift(from: Int, to: Int, value: Int, daysAgo: Int) = server.state.array("room_gifts").add(JsonParser.parseString(
        """{"room_id":"20001","from":$from,"to":$to,"value":$value,"time":${System.currentTimeMillis() / 1000 - daysAgo * 86400L}}"""))

    private fun RoomRankTypeFragment.top() = listOf(R.id.top_one_tv, R.id.top_one_content_tv, R.id.top_two_tv, R.id.top_two_content_tv,
        R.id.top_three_tv, R.id.top_three_content_tv).map { if (view(it).visibility == View.VISIBLE) text(it) else "" }

    @Test
    fun theCharmAndContributionBoardsOfEachPeriodComeFromTheRoomsGifts() {
        // Today 10001 receives 520 + 100 = 620 and 10002 receives 50, for a total of 670. The 1000
        // gift is yesterday's and the 7 gift is a week old.
        gift(10002, 10001, 520, 0)
        gift(10003, 10001, 100, 0)
        gift(10001, 10002, 50, 0)
        gift(10002, 10003, 1000, 1)
        gift(10002, 10003, 7, 7)
        room = InRoom(server, 10002, "20001")
        val board = RoomRankDialog().also { it.showDialog(room.fm) }
        val charm = room.shown(RoomRankTypeFragment::class.java)
        TestEnv.await { charm.text(R.id.total_tv) == "日榜魅力总值:670" }
        // 10001 comes first with 620, then 10002 with 50, and there is no third place.
        assertEquals(listOf("星河", "620", "晚风", "50", "", ""), charm.top())
        charm.view(R.id.date_four_bt).tap()
        TestEnv.await { charm.text(R.id.total_tv) == "昨日魅力总值:1000" }
        assertEquals(listOf("夜莺", "1000", "", "", "", ""), charm.top())
        charm.view(R.id.date_five_bt).tap()
        // Only the 7-diamond gift falls in last week.
        TestEnv.await { charm.text(R.id.total_tv) == "上周魅力总值:7" }
        charm.view(R.id.date_three_bt).tap()
        // This period shows no total.
        TestEnv.await { charm.view(R.id.total_tv).visibility == View.GONE }

        (board.view(R.id.title_tab) as TabLayout).getTabAt(1)!!.select()
        // The contribution board is the resumed rank page that is not the charm page.
        val contribution = TestEnv.await { room.fm.fragments.asSequence().flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<RoomRankTypeFragment>().firstOrNull { it.isResumed && it !== charm } }
        TestEnv.await { contribution.text(R.id.total_tv) == "日榜豪气总值:670" }
        // By sender today, 10002 gave 520, 10003 gave 100 and 10001 gave 50, again 670 in all.
        assertEquals(listOf("晚风", "520", "夜莺", "100", "星河", "50"), contribution.top())
        // The contribution board has no buttons for yesterday or last week.
        assertEquals(listOf(View.GONE, View.GONE), listOf(contribution.view(R.id.date_four_bt).visibility, contribution.view(R.id.date_five_bt).visibility))
    }
}
