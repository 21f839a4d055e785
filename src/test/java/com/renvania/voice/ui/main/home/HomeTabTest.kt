package com.renvania.voice.ui.main.home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.renvania.base.bean.ChatListBean
import com.renvania.base.helper.UserSession
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        ARouter.setLogger(object : DefaultLogger() {
            override fun warning(tag: String?, message: String?) {
                routerWarnings.add(message.orEmpty())
            }
        })
    }

    @After
    fun tearDown() {
        if (ChatRoomManager.getRoomId().isNotEmpty()) ChatRoomManager.leaveChat()
        ChatRoomManager.disPatchLeaveRoom()
        UserSession.clear()
    }

    private fun room(id: String): JsonObject = server.state.find("rooms", "room_id", id)

    private fun online(id: String, vararg users: Int) = room(id).add("online", JsonArray().apply { users.forEach { add(it) } })

    /** The main screen, on its first tab. */
    private fun home(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment
    }

    /** The home's page [index] once it shows. */
    private inline fun <reified T : Fragment> HomeFragment.page(index: Int): T {
        view!!.findViewById<ViewPager2>(R.id.content_vp).currentItem = index
        return TestEnv.await { childFragmentManager.findFragmentByTag("f$index") as? T }
    }

    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map {
        findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun theHomeTabShowsThePartyPageWithTheHotRoomsByHeatAndARoomEntersOnATap() {
        server.signInWithIm(10002)
        online("20001", 10001, 10003)
        val home = home()
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, home.view!!.findViewById<ViewPager2>(R.id.content_vp).orientation)
        val two = home.page<HomePageTabFragmentTwo>(1)
        val hot = TestEnv.await { two.childFragmentManager.fragments.filterIsInstance<AllHotRoomFragment>().firstOrNull()?.view }
        val rows = hot.findViewById<RecyclerView>(R.id.hot_rv)
        TestEnv.await { rows.adapter!!.itemCount == 3 }
        assertEquals(listOf("星河的派对", "夜莺电台", "晚风的小屋"), rows.texts(R.id.chat_name))
        assertEquals(listOf("1834", "1199", "0"), rows.texts(R.id.online_num))
        val users = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.users_rv)
        assertEquals(3, users.adapter!!.itemCount)

        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestEnv.await { routerWarnings.isNotEmpty() }
        assertTrue("/room/party" in routerWarnings.single())
        assertTrue(10002 in room("20001").getAsJsonArray("online").map { it.asInt })
    }
}
