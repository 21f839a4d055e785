/*
 * Robolectric tests drive the catch-star game against a fake server (TestEnv.Server) through an
 * InRoom session. They tap real views, then check both the screen and the server's state. Each
 * test builds its own room and seeds or changes server.state before or between taps. Because the
 * UI updates asynchronously, the tests wait for it with TestEnv.await. The tests cover
 * skip-purchase smashing and its big-prize announcement, the buy dialog with a failing and then a
 * succeeding payment, smashing at another egg level, and the record, rule, ranking and prize-pool
 * pages.
 */
package com.renvania.room.ui

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.MsgType
import com.renvania.base.helper.AppSettings
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.tap
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
import com.google.gson.JsonParser
import androidx.viewpager.widget.ViewPager
import com.renvania.room.ui.InRoom.Companion.rows
import com.renvania.room.ui.catchstar.BuyCatchNumberDialog
import com.renvania.room.ui.catchstar.CatchStarAwardDialog
import com.renvania.room.ui.catchstar.CatchStarRankingFragment
import com.renvania.room.ui.catchstar.CatchStarRecordFragment
import com.renvania.room.ui.catchstar.CatchStarRuleFragment
import com.renvania.room.ui.dialog.cj.CatchStarJackpotFragment
import com.renvania.room.ui.catchstar.CatchStarDialog
import com.renvania.room.ui.catchstar.CatchStarHomeFragment
import com.renvania.room.ui.catchstar.CatchStarHelper
import com.renvania.room.ui.dialog.RoomGameDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatchStarTest {

    /**
     * The rule gives each test its own fake server. Its state is what the app reads and writes
     * during the test.
     */
    @get:Rule
    val server = TestEnv.Server()

    /**
     * Every test must assign this before tearDown runs. Otherwise reading the lateinit property in
     * leave() throws UninitializedPropertyAccessException.
     */
    private lateinit var room: InRoom

    @After
    fun tearDown() {
        // CatchStarHelper.eggType is global and one test sets it to 3. Resetting it to 2 keeps
        // later tests on level 2, which the purchase test asserts on its draws.
        CatchStarHelper.eggType = 2
        room.leave()
    }

    @Test
    fun skipPurchaseSmashesTenAtOnceTheBigPrizesAreAnnouncedAndShown() {
        room = InRoom(server, 10002, "20001", diamonds = 1000)
        // Among the level-2 prizes, only the one with this name keeps weight 1 and all others get
        // 0. Every draw then yields that prize, so a ten-smash result is fixed.
        server.state.array("egg_prizes").map { it.asJsonObject }.filter { it["level"].asInt == 2 }.forEach { it.addProperty("weight", if (it["name"].asString == "流星雨") 1 else 0) }
        RoomGameDialog().showDialog(room.fm)
        // The first child of the games list is the entry that opens the catch-star game.
        room.shown(RoomGameDialog::class.java).view(R.id.games_ll).let { (it as android.view.ViewGroup).getChildAt(0) }.tap()
        val home = room.shown(CatchStarHomeFragment::class.java)
        // The test waits until the counter shows 1000, which matches the 1000-diamond balance, so
        // the tap does not race the initial load.
        TestEnv.await { home.text(R.id.hammer_num_tv) == "1000" }

        (home.view(R.id.skip_iv) as CheckBox).isChecked = true
        // With skip checked, smash-ten buys and draws directly, without a buy dialog. The award
        // dialog then replaces the game dialog.
        home.view(R.id.smash_ten_bt).tap()
        val award = room.shown(CatchStarAwardDialog::class.java)
        room.gone(CatchStarDialog::class.java)
        // Checking the box is stored as the skip-purchase preference in AppSettings.
        assertTrue(AppSettings.isSmashEggSkipBuy)
        // Ten smashes cost 500 of the 1000 diamonds, the same total the buy dialog quotes for ten
        // in the next test.
        assertEquals(500, room.diamonds())
        // The server records one draw entry with number 10, not ten separate entries.
        assertEquals(listOf("流星雨" to 10), room.draws().map { it["name"].asString to it["number"].asInt })
        // Ten identical prizes collapse into a single row of the award grid.
        assertEquals(1, award.requireView().findViewById<RecyclerView>(R.id.gv_gift).adapter!!.itemCount)
        // single fails unless exactly one big-winning message was sent to the room.
        val told = room.sent().single { it.opt == MsgType.BIG_WINNING_MSG }
        assertEquals("恭喜 晚风 捉星星获得 流星雨（520钻石）x10", told.content)
        // The gift bean carries count 10 and unit price 520, the same figures as the announcement
        // text.
        assertEquals(listOf(10, 520, "流星雨"), listOf(told.giftBean!!.giftNum, told.giftBean!!.giftPrice, told.giftBean!!.giftName))
    }

    @Test
    fun withoutSkipTheBuyDialogBuysAndSmashesNotEnoughDiamondsAsksToPay() {
        room = InRoom(server, 10002, "20001")
        CatchStarDialog().show(room.fm)
        val home = room.shown(CatchStarHomeFragment::class.java)
        // With the default balance the counter reads 0.
        TestEnv.await { home.text(R.id.hammer_num_tv) == "0" }
        // Without skip, smash-ten opens the buy dialog instead of buying.
        home.view(R.id.smash_ten_bt).tap()
        val buy = room.shown(BuyCatchNumberDialog::class.java)
        room.gone(CatchStarDialog::class.java)
        // The dialog prices ten smashes at 500 diamonds.
        assertEquals(listOf("x10", "星光瓶x10", "购买(500"), listOf(buy.text(R.id.num_tv), buy.text(R.id.smash_num_tv), buy.text(R.id.total_diamond_tv)))

        // This first attempt fails on balance. It shows a toast, asks to pay and records no draw.
        buy.view(R.id.buy_ll).tap()
        assertEquals("钻石余额不足", TestEnv.await { TestEnv.toastText() })
        assertTrue(TestEnv.await { room.payAsked() })
        assertTrue(room.draws().isEmpty())

        // The server balance is raised to 520 between taps, so the same dialog can retry without
        // being reopened.
        server.state.user(10002).addProperty("diamond", 520)
        buy.view(R.id.buy_ll).tap()
        room.shown(CatchStarAwardDialog::class.java)
        room.gone(BuyCatchNumberDialog::class.java)
        // 520 − 500 leaves 20.
        assertEquals(20, room.diamonds())
        // The count is summed over all draw entries, so it holds however the ten smashes are
        // split.
        assertEquals(10, room.draws().sumOf { it["number"].asInt })
        // Every draw uses egg level 2, which tearDown resets, and the room the session joined.
        assertTrue(room.draws().all { it["level"].asInt == 2 && it["room_id"].asString == "20001" })
    }

    @Test
    fun aSkippedPurchaseThatFailsAsksToPayAndUnlocksTheControlsAndEachEggLevelSmashesAtItsOwn() {
        // A balance of 10 diamonds is not enough for one smash, so the skipped purchase fails.
        room = InRoom(server, 10002, "20001", diamonds = 10)
        CatchStarDialog().show(room.fm)
        val home = room.shown(CatchStarHomeFragment::class.java)
        (home.view(R.id.skip_iv) as CheckBox).isChecked = true
        home.view(R.id.smash_one_bt).tap()
        assertEquals("钻石余额不足", TestEnv.await { TestEnv.toastText() })
        assertTrue(TestEnv.await { room.payAsked() })
        // After the failure, the button is enabled again and the game dialog is cancelable again.
        assertTrue(home.view(R.id.smash_one_bt).isEnabled)
        assertTrue(shadowOf(room.shown(CatchStarDialog::class.java).dialog!!).isCancelable)
        // A failed purchase leaves the balance unchanged.
        assertEquals(10, room.diamonds())

        // another egg level smashes at its own
        CatchStarHelper.eggType = 3
        // The balance is topped up before the tap so the level-3 smash can succeed.
        server.state.user(10002).addProperty("diamond", 1000)
        home.view(R.id.smash_one_bt).tap()
        // takeIf yields null while no draw exists, so the await does not return an empty list. The
        // single draw must be level 3.
        assertEquals(listOf(3), TestEnv.await { room.draws().map { it["level"].asInt }.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun theRecordRuleRankAndPrizePoolPagesShowTheDrawsAndBackReturnsHome() {
        // Draw times are in seconds.
        val now = System.currentTimeMillis() / 1000
        fun draw(user: Int, price: Int, number: Int, time: Long) = server.state.array("egg_draws").add(JsonParser.parseString(
            """{"user_id":$user,"room_id":"20001","level":2,"name":"星星","icon":"","price":$price,"number":$number,"send":0,"time":$time}"""))
        // Twelve draws by this user, one second apart at price 30, add up to 12 × 30 = 360, the
        // total the boards show for this user.
        repeat(12) { draw(10002, 30, 1, now - it) }
        // A draw by another user, one day old and priced 2000.
        draw(10001, 2000, 1, now - 86400)
        room = InRoom(server, 10002, "20001")
        val dialog = CatchStarDialog().also { it.show(room.fm) }
        val home = room.shown(CatchStarHomeFragment::class.java)
        // The dialog's root view is the pager, and page 0 is home.
        val pager = dialog.requireView() as ViewPager

        home.view(R.id.record_iv).tap()
        val record = room.shown(CatchStarRecordFragment::class.java)
        val records = record.view(R.id.record_rv) as RecyclerView
        // The first page of records holds ten of the twelve draws.
        TestEnv.await { records.adapter!!.itemCount == 10 }
        // a load-more that fails asks for the same page next time
        room.loadMoreAfterAFailure(record)
        TestEnv.await { records.adapter!!.itemCount == 12 }
        record.view(R.id.back_iv).tap()
        // Back returns the pager to the home page.
        assertEquals(0, pager.currentItem)
        // shown again, it starts over from the first page
        home.view(R.id.record_iv).tap()
        // Reopening starts from the first page again: ten rows, not twelve.
        TestEnv.await { records.adapter!!.itemCount == 10 }
        record.view(R.id.back_iv).tap()

        home.view(R.id.rule_iv).tap()
        val rule = room.shown(CatchStarRuleFragment::class.java)
        // The rule text comes straight from the server's egg_rule.
        TestEnv.await { rule.text(R.id.content_tv) == server.state.root["egg_rule"].asString }

        home.view(R.id.rank_tv).tap()
        val rank = room.shown(CatchStarRankingFragment::class.java)
        // The lists are taken in the order the ranking page's child fragments are held.
        val boards = rank.childFragmentManager.fragments.map { it.requireView().findViewById<RecyclerView>(R.id.ranking_rv) }
        // The first board shows only this user's 360 from today, and the second only the day-old
        // 2000 draw.
        TestEnv.await { boards[0].rows() == listOf("1 晚风 360钻石") && boards[1].rows() == listOf("1 星河 2000钻石") }
        // The third board holds both users, and the test accepts this user at rank 1 or 2.
        TestEnv.await { boards[2].rows().contains("1 晚风 360钻石") || boards[2].rows().contains("2 晚风 360钻石") }

        home.view(R.id.prize_pool_iv).tap()
        val pool = room.shown(CatchStarJackpotFragment::class.java)
        // The prize pool lists four rows, and the first row is the 2000-diamond prize.
        TestEnv.await { (pool.view(R.id.jackpot_rv) as RecyclerView).rows().size == 4 }
        assertEquals("星空城堡 2000钻石", (pool.view(R.id.jackpot_rv) as RecyclerView).rows()[0])
        pool.view(R.id.back_iv).tap()
        // Back from the prize pool also returns to the home page.
        assertEquals(0, pager.currentItem)
    }
}
