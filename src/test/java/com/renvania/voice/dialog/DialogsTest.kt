/*
 * Shows the app's dialog fragments over an AboutActivity and checks them against the StubServer:
 * music preview, the personal guard purchase sheet, and the family operations sheet. shown() adds
 * a dialog through the host's fragment manager and waits for its view. Media playback runs on
 * Robolectric's ShadowMediaPlayer: each track URL is registered with media info, and a create
 * listener collects every shadow player so a test can see which URL the newest one plays. Server
 * effects, such as the diamond balance or a family's new name, are read from server.state.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.renvania.base.MusicPlayer
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.bean.db.MusicBean
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.family.EditFamilyActivity
import com.renvania.voice.ui.family.FamilyApplyListActivity
import com.renvania.voice.ui.mine.MeTab
import com.renvania.voice.ui.mine.about.AboutActivity
import com.renvania.voice.ui.pay.PaymengActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @get:Rule
    val server = TestEnv.Server()

    /**
     * Lazy, so the host screen is built on the first shown() call, once the server rule has
     * already started.
     */
    private val screen by lazy { Robolectric.buildActivity(AboutActivity::class.java).setup().get() }

    /**
     * show() commits the fragment asynchronously; await idles the main looper until the dialog has
     * a view.
     */
    private fun <D : DialogFragment> D.shown(): View {
        show(screen.supportFragmentManager, null)
        return TestEnv.await { view }
    }

    @Test
    fun musicAuditionPlaysTheChosenTrackStepsThroughTheListAndStopsWhenClosed() {
        val urls = listOf("a", "b", "c").map { "http://media.example/music/$it.mp3" }
        // Each URL is given a 60000 ms track with no preparation delay.
        urls.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60000, 0)) }
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val dialog = MusicAuditionDialog(0, urls.mapIndexed { i, url -> MusicBean("曲$i", url) })
        val view = dialog.shown()
        // Waits until MusicPlayer reports playing and the newest player was created for that
        // track's URL.
        fun playing(track: Int) = TestEnv.await {
            MusicPlayer.getInstance().isPlaying && players.last().dataSource == DataSource.toDataSource(urls[track])
        }

        playing(0)
        view.findViewById<View>(R.id.next_iv).performClick()
        playing(1)
        // play_iv toggles between pause and resume.
        view.findViewById<View>(R.id.play_iv).performClick()
        assertFalse(MusicPlayer.getInstance().isPlaying)
        view.findViewById<View>(R.id.play_iv).performClick()
        playing(1)
        view.findViewById<View>(R.id.play_iv).performClick()
        view.findViewById<View>(R.id.last_iv).performClick()   // paused: the new track plays and the toggle says so
        // Two steps back from track 1 are expected to end on track 0.
        view.findViewById<View>(R.id.last_iv).performClick()
        playing(0)
        // While playing, the toggle shows the icon_music_stop drawable.
        assertEquals(R.drawable.icon_music_stop, shadowOf(view.findViewById<ImageView>(R.id.play_iv).drawable).createdFromResId)
        dialog.dismiss()
        // Closing the dialog stops playback.
        TestEnv.await { !MusicPlayer.getInstance().isPlaying }
    }

    @Test
    fun thePersonalGuardSheetRenewsATierAndSendsToTheWalletWhenDiamondsLack() {
        server.signIn(10002)
        // The sheet is for user 10001's guard, bought by the signed-in user 10002.
        val sheet = OpenPersonalFansDialog(-1, 10001)
        val view = sheet.shown()
        // The sheet's name comes from the server, so the test waits for it.
        TestEnv.await { view.findViewById<TextView>(R.id.name_tv).text == "星河的个人陪伴" }
        assertEquals("今晚的星星很亮", view.findViewById<TextView>(R.id.intro_tv).text)
        val pager = view.findViewById<ViewPager>(R.id.content_vp)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)   // the tier 晚风 holds
        // Each tier is a child fragment of the sheet; the one whose view shows the given tier name
        // is taken.
        fun tier(name: String) = TestEnv.await {
            sheet.childFragmentManager.fragments.mapNotNull { it.view }.firstOrNull { it.findViewById<TextView>(R.id.name_tv).text == name }
        }

        val held = tier("剑士守护")
        // The tier already held offers renewal; renewing leaves 10002 with 300 diamonds on the
        // server.
        assertEquals("续费", held.findViewById<TextView>(R.id.open_tv).text)
        held.findViewById<View>(R.id.open_tv).performClick()
        val joined = TestEnv.await { ShadowDialog.getLatestDialog() as? JoinPersonalFansGroup }
        assertEquals("你已成功加入星河的个人陪伴", joined.findViewById<TextView>(R.id.name_tv).text)
        assertEquals(300, server.state.user(10002).get("diamond").asInt)

        pager.currentItem = 1
        // The second tier costs more than the balance: the sheet shows a toast, opens the payment
        // screen and spends nothing, so the balance stays at 300.
        tier("战神守护").findViewById<View>(R.id.open_tv).performClick()
        TestEnv.await { TestEnv.toastText() == "钻石余额不足" }
        assertEquals(PaymengActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertEquals(300, server.state.user(10002).get("diamond").asInt)
    }

    @Test
    fun theFamilySheetOffersWhatTheRoleAllowsAndItsScreensWorkOnTheServer() {
        server.signIn(10001)
        // The last argument is the user's role in the family: 2 gets the member's buttons and 3
        // the head's.
        fun family(type: Int) = FamilyCenterInfoBean(FamilyCenterInfoBean.HostInfo(30001, "星河家族", "", "欢迎加入", type))
        // Whether each listed view is visible, in the order given.
        fun View.shows(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

        var left = false
        // A member sees only the leave-request button, and pressing it runs the callback passed to
        // the sheet.
        val member = FamilyOperateDialog(family(2)) { left = true }.shown()
        assertEquals(listOf(false, false, false, true), member.shows(R.id.family_manage_btn, R.id.edit_btn, R.id.exit_btn, R.id.out_apply_btn))
        member.findViewById<View>(R.id.out_apply_btn).performClick()
        assertTrue(left)

        val head = FamilyOperateDialog(family(3)) {}.shown()
        assertEquals(listOf(true, true, true, false), head.shows(R.id.family_manage_btn, R.id.edit_btn, R.id.exit_btn, R.id.out_apply_btn))
        head.findViewById<View>(R.id.edit_btn).performClick()
        val edit = MeTab.started<EditFamilyActivity>()
        edit.findViewById<TextView>(R.id.name_et).text = "银河家族"
        MeTab.tap(edit, R.id.save_tv)
        // Saving sends the new name to the server, where family 30001 is renamed.
        TestEnv.await { server.state.find("families", "family_id", "30001").get("family_name").asString == "银河家族" }

        val sheet = FamilyOperateDialog(family(3)) {}.shown()
        sheet.findViewById<View>(R.id.apply_btn).performClick()
        val applies = MeTab.started<FamilyApplyListActivity>()
        // The application list is loaded from the server, so the test waits for 夜莺 to show.
        TestEnv.await { MeTab.texts(applies.findViewById(R.id.list_rv)).contains("夜莺") }
    }
}
