/*
 * Robolectric tests of the home tab, run on a tall screen so that every row of the short seeded
 * lists is laid out and findViewHolderForAdapterPosition finds it. The tests shape the server's
 * seeded rooms, online users and follows, open MainActivity, switch the vertical ViewPager2 to a
 * page, and wait for that page's fragments and lists. They cover the hot-room list and room entry,
 * paging by pull up and down, the per-label room pages, the user cards with voice, follow and
 * switch, and the create-room chooser. The file-level pull helper reaches SmartRefreshLayout's
 * private listener fields by reflection, and tearDown leaves any joined room and clears the
 * session for the next test.
 */
package com.renvania.voice.ui.main.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.renvania.base.MusicPlayer
import com.renvania.base.bean.ChatListBean
import com.renvania.base.helper.UserSession
import com.renvania.room.ChatRoomManager
import com.renvania.base.bean.UserCardListBean
import com.renvania.voice.R
import com.renvania.voice.ui.CreateRoomDialog
import com.renvania.voice.ui.main.adapter.HomeUserCardAdapter
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Pulls a refresh layout down (or up: [loadMore]): its listener is called as at the end of a user's pull. */
internal fun pull(layout: SmartRefreshLayout, loadMore: Boolean = false) {
    // Reads the private listener field by reflection and calls it directly, with no gesture or
    // animation. If the library renames the field, getDeclaredField throws NoSuchFieldException.
    val listener = SmartRefreshLayout::class.java.getDeclaredField(if (loadMore) "mLoadMoreListener" else "mRefreshListener").apply { isAccessible = true }.get(layout)
    if (loadMore) (listener as OnLoadMoreListener).onLoadMore(layout) else (listener as OnRefreshListener).onRefresh(layout)
}

// a tall screen, so that every row of the short lists shows
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @get:Rule
    val server = TestEnv.Server()

    /** ARouter's warnings: a lost route (the room screen's route comes with the room screen). */
    private val routerWarnings = ArrayList<String>()

    @Before
    fun setUp() {
        // Each router warning's message is recorded, with a null message stored as an empty
        // string.
        ARouter.setLogger(object : DefaultLogger() {
            override fun warning(tag: String?, message: String?) {
                routerWarnings.add(message.orEmpty())
            }
        })
    }

    @After
    fun tearDown() {
        // The room is left only when a room id is set; the leave dispatch and session clear then
        // run in either case.
        if (ChatRoomManager.getRoomId().isNotEmpty()) ChatRoomManager.leaveChat()
        ChatRoomManager.disPatchLeaveRoom()
        UserSession.clear()
    }

    private fun room(id: String): JsonObject = server.state.find("rooms", "room_id", id)

    /**
     * Replaces the room's "online" array; for example, online("20001", 10001, 10003) stores
     * [10001, 10003].
     */
    private fun online(id: String, vararg users: Int) = room(id).add("online", JsonArray().apply { users.forEach { add(it) } })

    /** The main screen, on its first tab. */
    private fun home(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home fragment is the one added under the tag "tab0".
        return main.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment
    }

    /** The home's page [index] once it shows. */
    private inline fun <reified T : Fragment> HomeFragment.page(index: Int): T {
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which by
        // default is the position, so the page is awaited under "f$index".
        view!!.findViewById<ViewPager2>(R.id.content_vp).currentItem = index
        return TestEnv.await { childFragmentManager.findFragmentByTag("f$index") as? T }
    }

    /**
     * Throws if any position has no laid-out holder, which is why the class asks for a tall
     * screen.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun theHomeTabShowsThePartyPageWithTheHotRoomsByHeatAndARoomEntersOnATap() {
        server.signInWithIm(10002)
        // 10001 and 10003 are put online in room 20001, so its row's users list gets two faces.
        online("20001", 10001, 10003)
        val home = home()
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, home.view!!.findViewById<ViewPager2>(R.id.content_vp).orientation)
        val two = home.page<HomePageTabFragmentTwo>(1)
        // a line marks the current label
        TestEnv.await { two.view!!.findViewById<View>(R.id.room_tab).find { it is LinePagerIndicator } }
        val hot = TestEnv.await { two.childFragmentManager.fragments.filterIsInstance<AllHotRoomFragment>().firstOrNull()?.view }
        val rows = hot.findViewById<RecyclerView>(R.id.hot_rv)
        TestEnv.await { rows.adapter!!.itemCount == 3 }
        assertEquals(listOf("星河的派对", "夜莺电台", "晚风的小屋"), rows.texts(R.id.chat_name))
        assertEquals(listOf("1834", "1199", "0"), rows.texts(R.id.online_num))
        val users = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.users_rv)
        // Two online users plus the "add" place give 3 items; with one user, as in the next test,
        // the count is 2.
        assertEquals(3, users.adapter!!.itemCount)

        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestEnv.await { TestEnv.roomScreenStarted() }
        // Entering the room must also register 10002 in the server's online list for it.
        assertTrue(10002 in room("20001").getAsJsonArray("online").map { it.asInt })
    }

    /** Pulls the page's refresh layout down (or up: [loadMore]): its listener is called as on a finished pull. */
    private fun Fragment.pull(loadMore: Boolean = false) = pull(view!!.findViewById(R.id.refresh_layout), loadMore)

    private fun View.find(match: (View) -> Boolean): View? = when {
        match(this) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(match) }
        else -> null
    }

    private fun View.withText(text: String) = find { it is TextView && it.text.toString() == text }

    @Test
    fun hotRoomsPageOnPullingUpAndStartAgainOnPullingDownAndEachLabelHasItsPage() {
        server.signIn(10002)
        online("20001", 10001)
        // Adds 12 copies of room 20002, with ids 20101 to 20112 and names 房间1 to 房间12, so there
        // are 15 hot rooms: a first page of 10 and a second of 5.
        for (i in 1..12) server.state.array("rooms").add(room("20002").deepCopy().apply {
            addProperty("room_id", "${20100 + i}")
            addProperty("name", "房间$i")
        })
        val two = home().page<HomePageTabFragmentTwo>(1)
        val hot = TestEnv.await { two.childFragmentManager.fragments.filterIsInstance<AllHotRoomFragment>().firstOrNull()?.view }
        val rows = hot.findViewById<RecyclerView>(R.id.hot_rv)
        TestEnv.await { rows.adapter!!.itemCount == 10 }

        two.pull(loadMore = true)
        TestEnv.await { rows.adapter!!.itemCount == 15 }
        two.pull()
        // A pull down starts again from the first page, so the count goes back from 15 to 10 with
        // the top room first.
        TestEnv.await { rows.adapter!!.itemCount == 10 }
        assertEquals("星河的派对", rows.texts(R.id.chat_name).first())
        // the listeners' faces and the "add" place, however often the row shows
        val users = { rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.users_rv).adapter!!.itemCount }
        assertEquals(2, users())
        // Rebinding the row must not add another "add" place: the count stays 1 user plus 1 place.
        rows.adapter!!.notifyItemChanged(0)
        TestEnv.await { true }
        assertEquals(2, users())

        // Index 2 of the label pager is the radio-type page. Several AllOtherTypeRoomFragment
        // instances can exist, so the resumed one is taken.
        two.view!!.findViewById<ViewPager>(R.id.room_vp).currentItem = 2
        val radio = TestEnv.await { two.childFragmentManager.fragments.filterIsInstance<AllOtherTypeRoomFragment>().firstOrNull { it.isResumed }?.view }
        val radioRows = radio.findViewById<RecyclerView>(R.id.hot_rv)
        TestEnv.await { radioRows.adapter!!.itemCount == 1 }
        assertEquals(listOf("夜莺电台"), radioRows.texts(R.id.chat_name))

        // Closing the only radio room leaves the page empty after a refresh, so the list is hidden
        // and the empty text is shown.
        room("20003").addProperty("closed", true)
        two.pull()
        TestEnv.await { radioRows.visibility == View.GONE }
        assertTrue(radio.withText("这里空荡荡，什么也没有哦")!!.isShown)
    }

    @Test
    fun theMeetingPageStacksTheUserCardsToFollowOrSwitchAwayAndListsThePersonalRooms() {
        server.signIn(10001)
        online("20001", 10003)
        // Removing every follow by 10001 means both cards show their follow button.
        val follows = server.state.array("follows")   // 10001 starts following nobody
        follows.filter { it.asJsonObject["user_id"].asInt == 10001 }.forEach { follows.remove(it) }
        server.state.user(10002).addProperty("voice_url", "http://media.example/voice/10002.aac")
        // ShadowMediaPlayer needs media info registered for a data source before a player can
        // prepare it; this sets a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/voice/10002.aac"), ShadowMediaPlayer.MediaInfo(5000, 0))
        val one = home().page<HomePageTabFragmentOne>(0)
        val cards = one.view!!.findViewById<RecyclerView>(R.id.card_rv)
        // Names are read from the adapter's data, not from views, so cards that are not drawn are
        // counted too.
        val names = { (cards.adapter as HomeUserCardAdapter).data.map { (it as UserCardListBean.ListBean).nickname } }
        TestEnv.await { names() == listOf("晚风", "夜莺") }
        val top = { cards.findViewHolderForAdapterPosition(0)!!.itemView }
        // 晚风 is on top and is in no room. After the switch, 夜莺 (online in 20001) is on top, so its
        // in-room label shows.
        assertEquals(View.GONE, top().findViewById<View>(R.id.in_room_tv).visibility)
        // the card's user's voice intro plays and stops
        top().findViewById<View>(R.id.header_voice_status_iv).performClick()
        TestEnv.await { MusicPlayer.getInstance().isPlaying }
        top().findViewById<View>(R.id.header_voice_status_iv).performClick()
        assertFalse(MusicPlayer.getInstance().isPlaying)

        top().findViewById<View>(R.id.follow_tv).performClick()
        TestEnv.await { top().findViewById<View>(R.id.follow_tv).visibility == View.GONE }
        // Following writes a row for user 10001 with follow_id 10002 to the server.
        assertEquals(10002, server.state.find("follows", "user_id", "10001").get("follow_id").asInt)
        top().findViewById<View>(R.id.switch_iv).performClick()
        TestEnv.await { names() == listOf("夜莺") }
        assertEquals(View.VISIBLE, top().findViewById<View>(R.id.in_room_tv).visibility)

        val person = one.view!!.findViewById<RecyclerView>(R.id.person_rv)
        TestEnv.await { person.adapter!!.itemCount == 1 }
        // The name is shown prefixed by the room type in brackets.
        assertEquals(listOf("[聊天] 晚风的小屋"), person.texts(R.id.name_tv))
    }

    @Test
    fun theCreateRoomChooserMakesTheUsersPersonalRoomAndOpensIt() {
        server.signInWithIm(10001)
        // The room count is taken before creating, so exactly one new room can be checked.
        val rooms = server.state.array("rooms").size()
        val two = home().page<HomePageTabFragmentTwo>(1)
        two.view!!.findViewById<View>(R.id.create_room_tv).performClick()
        val chooser = TestEnv.await { two.childFragmentManager.fragments.filterIsInstance<CreateRoomDialog>().firstOrNull()?.view }
        chooser.findViewById<View>(R.id.tv_create_person).performClick()
        TestEnv.await { TestEnv.roomScreenStarted() }
        assertEquals(rooms + 1, server.state.array("rooms").size())
        val made = server.state.array("rooms").last().asJsonObject
        // The new room is named after the user's nickname plus 的小屋, has room_type 1, and is owned
        // by 10001.
        assertEquals(listOf("星河的小屋", "1", "10001"), listOf(made["name"].asString, made["room_type"].asString, made["user_id"].asString))
    }
}
