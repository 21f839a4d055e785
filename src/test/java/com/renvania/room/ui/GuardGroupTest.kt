/*
 * Robolectric tests cover the guard group panel and the guard board in radio room 20003, whose
 * host is seated on the first mic by setUp. FansGroupDialog is opened with two callbacks that
 * write labels into asked. This shows whether a tier button opened the gifts or asked for a seat.
 * The tests cover opening a tier, with its room message, follow and joined notice; renewing when
 * the panel closes before the reply; a renewal that fails; the gift tier; the board ordered by
 * gift value; and the host renaming the group. The server's guards, room_gifts, follows and user
 * records are seeded or read directly.
 */
package com.renvania.room.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.renvania.base.bean.MsgType
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.tap
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
import com.renvania.room.ui.chatroom.RadioGroupFansGuardFragment
import com.renvania.room.ui.chatroom.RadioRankListFragment
import com.renvania.room.ui.dialog.EditGuardNickDialog
import com.renvania.room.ui.dialog.FansGroupDialog
import com.renvania.room.ui.dialog.FansGroupRuleDialog
import com.renvania.room.ui.dialog.JoinStarFansGroupDialog
import com.renvania.room.ui.dialog.RoomRankDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GuardGroupTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var room: InRoom
    /**
     * Callback labels are collected in the order they fire. The mic label carries the argument the
     * dialog passed.
     */
    private val asked = ArrayList<String>()

    /** The radio room's host 夜莺 (10003) on its first seat. */
    @Before
    fun setUp() {
        server.state.find("rooms", "room_id", "20003").add("mics", JsonParser.parseString("""[{"user_id":10003,"status":0,"mike":0}]"""))
        // The grade-2 tier is given a medal value.
        server.state.find("guard_tiers", "grade", "2").addProperty("medal", "medal-2")
    }

    @After
    fun tearDown() = room.leave()

    /**
     * Guard records are read straight from the server state.
     */
    private fun guards() = server.state.array("guards").map { it.asJsonObject }

    private fun open(): FansGroupDialog {
        // The gift callback adds "gift", and the mic callback adds "mic" plus its argument.
        val dialog = FansGroupDialog(-1, 10003, { asked.add("gift") }, { asked.add("mic $it") })
        dialog.showDialog(room.fm)
        // The dialog is ready once its pager holds the four tier pages.
        TestEnv.await { (dialog.view(R.id.content_vp) as ViewPager).adapter?.count == 4 }
        return dialog
    }

    private fun page(dialog: FansGroupDialog, i: Int): RadioGroupFansGuardFragment {
        (dialog.view(R.id.title_tab) as TabLayout).getTabAt(i)!!.select()
        // Several tier pages can be attached at once, so the resumed one is taken as the selected
        // page.
        return TestEnv.await { dialog.childFragmentManager.fragments.filterIsInstance<RadioGroupFansGuardFragment>().firstOrNull { it.isResumed } }
    }

    @Test
    fun aTierIsOpenedForTheHostTheRoomIsToldAndTheJoinedNoticeShows() {
        room = InRoom(server, 10002, "20003", diamonds = 1200)
        val dialog = open()
        assertEquals("夜莺的守护团", dialog.text(R.id.name_tv))
        // Tab 1 is the grade-2 tier, the grade the server records after the purchase below.
        val tier = page(dialog, 1)
        assertEquals("立即开通（1000钻石/7天）", tier.text(R.id.join_tv))
        tier.view(R.id.join_tv).tap()
        val confirm = TestEnv.await { ShadowDialog.getLatestDialog() as? ConfirmDialog }
        assertEquals("确认开通战神么？", confirm.findViewById<TextView>(R.id.content_tv).text.toString())
        confirm.findViewById<View>(R.id.ensure_tv).tap()

        val notice = room.shown(JoinStarFansGroupDialog::class.java)
        assertEquals("你已成功加入夜莺的粉丝团", notice.text(R.id.name_tv))
        room.gone(FansGroupDialog::class.java)
        // Exactly one guard record for this host: this user at grade 2.
        assertEquals(listOf(listOf(10003, 10002, 2)), guards().filter { it["host"].asInt == 10003 }.map { listOf(it["host"].asInt, it["user_id"].asInt, it["grade"].asInt) })
        // 1200 − 1000 leaves 200.
        assertEquals(200, room.diamonds())
        // Exactly one purchase message reaches the room, naming this user as the first guard.
        assertEquals("晚风为夜莺开通了尊贵的战神守护，成为了第1位守护", room.sent().single { it.opt == MsgType.GUARD_BUY_SUCCESS }.content)
        // Opening the tier also makes this user follow the host.
        assertTrue(server.state.array("follows").map { it.asJsonObject }.any { it["user_id"].asInt == 10002 && it["follow_id"].asInt == 10003 })

        // renewed, and the panel closed before the answer comes: the room is told all the same
        server.state.user(10002).addProperty("diamond", 1000)
        val again = open()
        page(again, 1).view(R.id.join_tv).tap()
        val ensure = TestEnv.await { ShadowDialog.getLatestDialog() as? ConfirmDialog }.findViewById<View>(R.id.ensure_tv)
        synchronized(server.state) { // the server answers once the panel is gone
            ensure.performClick()
            again.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The renewal message still reaches the room after the panel is gone.
        TestEnv.await { room.sent().any { it.content == "晚风为夜莺续费了尊贵的战神守护" } }
    }

    @Test
    fun theHeldTierRenewsOrTakesItsSeatTheGiftTierOpensTheGiftsAndNotEnoughDiamondsAsksToPay() {
        // An existing grade-2 guard record makes this user a holder of that tier.
        server.state.array("guards").add(JsonParser.parseString("""{"host":10003,"user_id":10002,"grade":2,"time":0}"""))
        room = InRoom(server, 10002, "20003", diamonds = 10)
        val dialog = open()
        // The pager opens on the held tier, so its current item selects that page.
        val held = page(dialog, (dialog.view(R.id.content_vp) as ViewPager).currentItem)
        // A held tier offers renewal instead of opening.
        assertEquals("立即续费（1000钻石/7天）", held.text(R.id.join_tv))
        held.view(R.id.join_tv).tap()
        TestEnv.await { ShadowDialog.getLatestDialog() as? ConfirmDialog }.findViewById<View>(R.id.ensure_tv).tap()
        // 10 diamonds cannot cover the 1000-diamond renewal.
        assertEquals("钻石余额不足", TestEnv.await { TestEnv.toastText() })
        assertTrue(TestEnv.await { room.payAsked() })
        held.view(R.id.apply_tv).tap()
        // The apply button only calls the mic callback, with argument 2. No purchase is involved.
        assertEquals(listOf("mic 2"), asked)

        val again = open()
        again.view(R.id.rule_iv).tap()
        // The rule dialog's text is loaded and begins with the rule heading.
        TestEnv.await { room.shown(FansGroupRuleDialog::class.java).text(R.id.content_tv).startsWith("如何加入守卫团？") }
        val gift = page(again, 0)
        assertEquals("打赏并加入（打赏任意礼物即可）", gift.text(R.id.join_tv))
        // The follow checkbox is hidden, not removed, on the gift tier.
        assertEquals(View.INVISIBLE, gift.view(R.id.follow_cb).visibility)
        gift.view(R.id.join_tv).tap()
        // The gift tier's button calls the gift callback rather than buying.
        assertEquals(listOf("mic 2", "gift"), asked)
        room.gone(FansGroupDialog::class.java)
    }

    @Test
    fun theGuardBoardRanksTheGuardsByTheirGifts() {
        server.state.array("guards").add(JsonParser.parseString("""{"host":10003,"user_id":10002,"grade":2,"time":0}"""))
        // The grade-4 guard sends 300 and the grade-2 guard 100. The board must put the larger
        // gift total first, and in this data that is also the higher grade.
        server.state.array("guards").add(JsonParser.parseString("""{"host":10003,"user_id":10001,"grade":4,"time":0}"""))
        server.state.array("room_gifts").add(JsonParser.parseString("""{"room_id":"20003","from":10001,"to":10003,"value":300,"time":0}"""))
        server.state.array("room_gifts").add(JsonParser.parseString("""{"room_id":"20003","from":10002,"to":10003,"value":100,"time":0}"""))
        room = InRoom(server, 10002, "20003")
        RoomRankDialog().showDialog(room.fm)
        (room.shown(RoomRankDialog::class.java).view(R.id.title_tab) as TabLayout).getTabAt(2)!!.select()
        val guards = room.shown(RadioRankListFragment::class.java)
        TestEnv.await { guards.text(R.id.top_one_tv) == "星河" }
        assertEquals(listOf("300", "晚风", "100"), listOf(guards.text(R.id.top_one_content_tv), guards.text(R.id.top_two_tv), guards.text(R.id.top_two_content_tv)))
        assertEquals(View.VISIBLE, guards.view(R.id.user_info_ll).visibility)
        // This user's own row shows 100 and the gap to the guard above: 300 − 100 = 200.
        assertEquals("100\n超越上一名还需200守护值", guards.text(R.id.guard_num_tv))
    }

    @Test
    fun theHostRenamesTheGroupOnItsBoard() {
        // Logged in as the host, the edit icon on the guard board becomes visible once the group
        // has loaded.
        room = InRoom(server, 10003, "20003")
        RoomRankDialog().showDialog(room.fm)
        val rank = room.shown(RoomRankDialog::class.java)
        (rank.view(R.id.title_tab) as TabLayout).getTabAt(2)!!.select()
        val mine = room.shown(RadioRankListFragment::class.java)
        val head = TestEnv.await { mine.requireView().findViewById<View>(R.id.edit_iv)?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("夜莺的守护团", mine.requireView().findViewById<TextView>(R.id.name_tv).text.toString())
        head.tap()
        val edit = room.shown(EditGuardNickDialog::class.java)
        (edit.view(R.id.et_content) as EditText).setText("夜莺的守护者")
        edit.view(R.id.sure_tv).tap()
        // The board's name updates after the rename is confirmed.
        TestEnv.await { mine.requireView().findViewById<TextView>(R.id.name_tv).text.toString() == "夜莺的守护者" }
        // The new name is stored on the host's record as fans_name.
        assertEquals("夜莺的守护者", server.state.user(10003)["fans_name"].asString)
    }
}
