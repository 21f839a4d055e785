/*
 * Drives the user homepage screens end to end under Robolectric, against the fake server from
 * TestEnv.Server. Each test signs in to that server and reads or edits its state. page(viewer)
 * opens user 10001's homepage as a chosen viewer and waits for the nickname, so a visitor's view
 * can be compared with the owner's. From the homepage the tests walk into the guard list and the
 * gift wall. They check paging, that the refresh spinner stops at the end of a list, a request
 * that cannot reach the server, and a start with no user id.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvania.base.MusicPlayer
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.AllGiftActivity
import com.renvania.voice.ui.main.UserHomePageCardFragment
import com.renvania.voice.ui.mine.MeTab
import com.renvania.voice.ui.mine.user_homepage.fragment.AllGiftFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class UserHomepageActivityTest {

    @get:Rule
    val server = TestEnv.Server()

    private val app get() = RuntimeEnvironment.getApplication()

    /** 10001's page as the signed-in [viewer] opens it. */
    private fun page(viewer: Int): UserHomepageActivity {
        server.signIn(viewer)
        // The local user id is set as well as the server session. The tests below show the guard
        // label when the viewer is 10002 and hide it when the viewer is 10001, the page's own
        // user.
        AppSettings.userId = viewer
        val page = Robolectric.buildActivity(UserHomepageActivity::class.java, UserHomepageActivity.createIntent(app, "10001")).setup().get()
        // Waiting on the nickname means the profile request has answered before any assertion
        // reads the other fields.
        TestEnv.await { MeTab.text(page, R.id.nick_tv) == "星河" }
        return page
    }

    /**
     * Reads the texts of one gift page's list. Each gift shows as a name followed by a count row
     * such as "x 15".
     */
    private fun AllGiftFragment.texts() = MeTab.texts(requireView().findViewById(R.id.rv_gift))

    @Test
    fun anotherUsersPageShowsTheInfoCardPlaysTheVoiceIntroAndRecordsTheVisit() {
        // Registers a 12000 ms clip at the voice intro's address, so the shadowed MediaPlayer has
        // media to prepare and play when the page starts the intro.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/voice/10001.aac"), ShadowMediaPlayer.MediaInfo(12000, 0))
        val page = page(10002)
        assertEquals("ID:8888", MeTab.text(page, R.id.id_tv))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.guard_tv).visibility)
        assertEquals(listOf("星座：双鱼座", "年龄：22", "生日：2002-03-07", "城市：杭州"),
            listOf(R.id.constellation_tv, R.id.age_tv, R.id.birth_tv, R.id.city_tv).map { MeTab.text(page, it) })
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rv_accompany).adapter!!.itemCount)
        TestEnv.await { MusicPlayer.getInstance().isPlaying }
        // The last entry of the server's visits records who looked at whose page: the viewer 10002
        // as user_id and the host 10001.
        val visit = server.state.array("visits").last().asJsonObject
        assertEquals(listOf(10002, 10001), listOf(visit.get("user_id").asInt, visit.get("host").asInt))

        // The guard list opens for the page's owner, not for the viewer.
        val guards = MeTab.click<PersonalGuardListActivity>(page, R.id.guard_list_ll)
        assertEquals("10001", guards.userId)
    }

    @Test
    fun theGuardListLoadsPageByPageAndStopsItsSpinnerAtTheEnd() {
        server.signIn(10001)
        val guards = Robolectric.buildActivity(PersonalGuardListActivity::class.java,
            android.content.Intent(app, PersonalGuardListActivity::class.java).putExtra("userId", "10001")).setup().get()
        val list = guards.findViewById<RecyclerView>(R.id.guard_rv)
        TestEnv.await { MeTab.texts(list).containsAll(listOf("晚风", "剑士守护")) }

        val refresh = guards.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // One load-more past the only page. The spinner must stop and the layout settle, and the
        // list must still hold one row, so nothing was appended.
        MeTab.loadMore(refresh)
        TestEnv.await { !MeTab.loadMoreOn(refresh) }
        assertTrue(MeTab.settled(refresh))
        assertEquals(1, list.adapter!!.itemCount)
        // the guard has left: a refresh empties the list
        server.state.array("guards").remove(0)
        // autoRefresh returns true when a refresh actually starts. The reload then reads the
        // emptied guards array, and the list drops to zero rows.
        assertTrue(refresh.autoRefresh())
        TestEnv.await { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun theGiftWallShowsGiftsReceivedAndSentPageByPage() {
        val page = page(10001)
        assertEquals(View.GONE, page.findViewById<View>(R.id.guard_tv).visibility)
        // The gift pager holds two AllGiftFragment instances, destructured in order: the first
        // lists gifts received, the second gifts sent.
        val (received, sent) = page.supportFragmentManager.fragments.filterIsInstance<AllGiftFragment>()
        TestEnv.await { received.texts().containsAll(listOf("城堡", "x 1", "玫瑰", "x 15")) }
        // Moving the pager to index 1 brings the sent page forward. Its list holds a single gift
        // with count 1.
        page.findViewById<ViewPager>(R.id.gift_vp).currentItem = 1
        TestEnv.await { sent.texts() == listOf("跑车", "x 1") }

        val refresh = received.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        MeTab.loadMore(refresh)
        TestEnv.await { !MeTab.loadMoreOn(refresh) }
        assertTrue(MeTab.settled(refresh))
        // Still four texts, two gifts of two rows each, after loading more: the end of the
        // received list adds nothing.
        assertEquals(4, received.texts().size)

        // With the pager on its second page, the all-gifts link starts AllGiftActivity with
        // TYPE_GIFT_SEND in the "type" extra.
        MeTab.tap(page, R.id.all_gift_tv)
        val all = TestEnv.await { shadowOf(app).nextStartedActivity }
        assertEquals(AllGiftActivity::class.java.name, all.component!!.className)
        assertEquals(AllGiftActivity.TYPE_GIFT_SEND, all.getIntExtra("type", -1))
        val wall = Robolectric.buildActivity(AllGiftActivity::class.java, all).setup().get()
        TestEnv.await { MeTab.texts(wall.findViewById(R.id.rv_gift)) == listOf("跑车", "x 1") }
        assertFalse(wall.isFinishing)
        // a page that cannot be loaded ends its spinner
        AppSettings.loadImDevelopBean().new_main = "http://127.0.0.1:1"
        // The base address was just pointed at port 1 on the loopback address, so this load-more
        // cannot connect. The wait passes once the spinner settles anyway.
        val wallRefresh = wall.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        MeTab.loadMore(wallRefresh)
        TestEnv.await { MeTab.settled(wallRefresh) }
        // the wall and the card also open with no user id
        AllGiftActivity.start(wall, null, AllGiftActivity.TYPE_GIFT_GET)
        // Starting the wall with a null user id must still record a started AllGiftActivity.
        // Committing the card and a gift page with null ids through commitNow must not throw.
        MeTab.started<AllGiftActivity>()
        wall.supportFragmentManager.beginTransaction().add(android.R.id.content, UserHomePageCardFragment.newInstance(null))
            .add(android.R.id.content, AllGiftFragment.getInstance(null, AllGiftFragment.TYPE_GIFT_GET)).commitNow()
    }
}
