/*
 * Drives the lamp and catch-star games through their dialogs on a Robolectric screen. Each test
 * checks the outcome in the server state: diamonds, hammer counts, wish boxes, drawn prizes and
 * the room messages sent. Every test enters a room through InRoom, taps views with the debounced
 * tap helper and waits with TestEnv.await for each asynchronous result before asserting. onlyPrize
 * sets a level's prize weights so that a draw at that level can produce only the named prize. The
 * last test seeds draw records to check the rank, record, rule and pool pages, and that their back
 * buttons return the pager to page 0.
 */
package com.renvania.room.ui

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.bean.MsgType
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.rows
import com.renvania.room.ui.InRoom.Companion.tap
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
import com.renvania.room.ui.catchstar.CJDialog
import com.renvania.room.ui.catchstar.CjJackpotFragment
import com.renvania.room.ui.catchstar.EggAwardDialog
import com.renvania.room.ui.catchstar.RankingFragment
import com.renvania.room.ui.catchstar.RecordFragment
import com.renvania.room.ui.catchstar.RuleFragment
import com.renvania.room.ui.dialog.RoomGameDialog
import com.renvania.room.ui.dialog.cj.BuyXHQFragment
import com.renvania.room.ui.dialog.cj.BuySmashNumberDialog
import com.renvania.room.ui.dialog.cj.CJHomeFragment
import com.renvania.room.ui.dialog.wish.WishDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LampGameTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var room: InRoom

    /**
     * Leaves the room and clears the session after each test; every test assigns room as its first
     * step.
     */
    @After
    fun tearDown() = room.leave()

    /** Level [level]'s pool holds one prize. */
    private fun onlyPrize(level: Int, name: String) = server.state.array("egg_prizes").map { it.asJsonObject }
        .filter { it["level"].asInt == level }.forEach { it.addProperty("weight", if (it["name"].asString == name) 1 else 0) }

    @Test
    fun theWishIconOpensTheLampAWickIsBoughtAndLitTheWinIsAnnouncedAndLitAgainFromTheAward() {
        // With 30 diamonds and a level-1 price of 20, one purchase leaves 10. That is enough for
        // the wish but not for the relight from the award dialog, which must toast and ask for
        // payment until the balance is raised to 20.
        room = InRoom(server, 10002, "20001", diamonds = 30)
        // Rigs level 1 so the award row and both announcements can name the one prize exactly.
        onlyPrize(1, "钻戒")
        WishDialog().showDialog(room.fm)
        val home = room.shown(CJHomeFragment::class.java)
        // The home counter must match the 30 diamonds given to the user.
        TestEnv.await { home.text(R.id.hammer_num_tv) == "30" }
        home.view(R.id.smash_one_bt).tap()
        val buy = room.shown(BuySmashNumberDialog::class.java)
        // The buy dialog names the level-1 wick and one unit, and its total label reads exactly up
        // to the price of 20.
        assertEquals(listOf("阿拉丁神灯灯芯", "灯芯x1", "购买(20"), listOf(buy.text(R.id.title_tv), buy.text(R.id.smash_num_tv), buy.text(R.id.total_diamond_tv)))
        buy.view(R.id.buy_ll).tap()
        val award = room.shown(EggAwardDialog::class.java)
        // 30 − 20 = 10 left after the single wish.
        assertEquals(10, room.diamonds())
        assertEquals(listOf("钻戒 x1 520钻石"), (award.view(R.id.gv_gift) as RecyclerView).rows())
        // Exactly one winning announcement, the one for the wish, must be in the room before the
        // relight.
        assertEquals(listOf("恭喜 晚风 许愿获得 钻戒（520钻石）x1"), room.sent().filter { it.opt == MsgType.WINNING_MSG }.map { it.content })

        award.view(R.id.sure_bt).tap()
        // Relighting at 10 diamonds fails the balance check, and the code must also request the
        // pay screen.
        assertEquals("钻石余额不足", TestEnv.await { TestEnv.toastText() })
        assertTrue(TestEnv.await { room.payAsked() })
        // Raising the balance to 20 covers one more level-1 play, so the second tap succeeds.
        server.state.user(10002).addProperty("diamond", 20)
        award.view(R.id.sure_bt).tap()
        // Waits until the relight's announcement is the second winning message.
        TestEnv.await { room.sent().count { it.opt == MsgType.WINNING_MSG } == 2 }
        assertEquals("恭喜 晚风 点亮神灯获得 钻戒（520钻石）x1", room.sent().last { it.opt == MsgType.WINNING_MSG }.content)
        // Both draws, the wish and the relight, are recorded at level 1.
        assertEquals(listOf(1, 1), room.draws().map { it["level"].asInt })
    }

    @Test
    fun eachLampPlaysItsLevelAndHammersBoughtInTheShopAreSmashedBeforeDiamonds() {
        room = InRoom(server, 10002, "20001", diamonds = 1000)
        RoomGameDialog().showDialog(room.fm)
        (room.shown(RoomGameDialog::class.java).view(R.id.games_ll) as ViewGroup).getChildAt(2).tap()
        val dialog = room.shown(CJDialog::class.java)
        assertEquals(2, CJDialog.type)
        val home = room.shown(CJHomeFragment::class.java)
        home.view(R.id.smash_one_bt).tap()
        val buy = room.shown(BuySmashNumberDialog::class.java)
        assertEquals(listOf("宝莲灯灯芯", "购买(50"), listOf(buy.text(R.id.title_tv), buy.text(R.id.total_diamond_tv)))
        buy.view(R.id.buy_ll).tap()
        room.shown(EggAwardDialog::class.java).dismiss()
        assertEquals(listOf(2), room.draws().map { it["level"].asInt })
        // 1000 − 50 = 950.
        assertEquals(950, room.diamonds())

        // Opens a level-1 dialog, whose counter must show the 950 diamonds left.
        CJDialog(1).show(room.fm)
        val lamp = room.shown(CJDialog::class.java)
        TestEnv.await { room.shown(CJHomeFragment::class.java).text(R.id.hammer_num_tv) == "950" }
        // Opening the shop at price 20 lists its second option at 200 diamonds; hammers_1 confirms
        // below that this option buys ten hammers.
        lamp.showBuyHammer(EggIndexBean(price = 20))
        val shop = room.shown(BuyXHQFragment::class.java)
        assertEquals("200 钻石", shop.text(R.id.price_dj_2))
        shop.view(R.id.time_dj_2).tap()
        shop.view(R.id.tv_buy).tap()
        assertEquals("购买成功", TestEnv.await { TestEnv.toastText() })
        // 950 − 200 = 750 after the purchase.
        TestEnv.await { shop.text(R.id.diamond_tv) == "750" }
        assertEquals(10, server.state.user(10002)["hammers_1"].asInt)

        shop.view(R.id.back_iv).tap()
        val home1 = room.shown(CJHomeFragment::class.java)
        (home1.view(R.id.skip_iv) as CheckBox).isChecked = true
        home1.view(R.id.smash_ten_bt).tap()
        room.shown(EggAwardDialog::class.java).dismiss()
        // All ten hammers are used before any diamonds: the balance stays 750, and the ten plays
        // add one wish box.
        assertEquals(listOf(0, 750, 1), listOf(server.state.user(10002)["hammers_1"].asInt, room.diamonds(), server.state.user(10002)["wish_boxes"].asInt))
        // The wishing pool's cash must read 2025 after these plays; WishingPoolTest sees 2000 in a
        // state with no plays.
        assertEquals(2025, server.state.root["fontana"].asJsonObject["cash"].asInt)

        // the 宝莲灯 from the menu again: ten at once without the animation
        lamp.dismiss()
        RoomGameDialog().showDialog(room.fm)
        (room.shown(RoomGameDialog::class.java).view(R.id.games_ll) as ViewGroup).getChildAt(2).tap()
        val home2 = room.shown(CJHomeFragment::class.java)
        (home2.view(R.id.skip_iv) as CheckBox).isChecked = true
        // Level 2 with no hammers left charges diamonds: 10 × 50 = 500, so 750 becomes 250.
        home2.view(R.id.smash_ten_bt).tap()
        room.shown(EggAwardDialog::class.java)
        assertEquals(listOf(250, 2), listOf(room.diamonds(), room.draws().last()["level"].asInt))
    }

    @Test
    fun anyFailedHammerPurchaseAsksToPay() {
        // No diamonds are given, so the purchase fails the balance check.
        room = InRoom(server, 10002, "20001")
        CJDialog(3).show(room.fm)
        val lamp = room.shown(CJDialog::class.java)
        room.shown(CJHomeFragment::class.java)
        lamp.showBuyHammer(EggIndexBean(price = 100))
        val shop = room.shown(BuyXHQFragment::class.java)
        // Tapping buy with no option picked still reaches the failing purchase and the pay
        // request.
        shop.view(R.id.tv_buy).tap()
        assertEquals("钻石余额不足", TestEnv.await { TestEnv.toastText() })
        assertTrue(TestEnv.await { room.payAsked() })
    }

    @Test
    fun theRankTabsLoadTheirOwnBoardsAndTheRecordRulePoolPagesGoBackHome() {
        // Seconds, the unit of the time field in the draw records.
        val now = System.currentTimeMillis() / 1000
        fun draw(user: Int, price: Int, time: Long) = server.state.array("egg_draws").add(JsonParser.parseString(
            """{"user_id":$user,"room_id":"20001","level":1,"name":"玫瑰","icon":"","price":$price,"number":1,"send":0,"time":$time}"""))
        // Today 10002 spends 10 and yesterday 10001 spent 1000, so the first two boards each hold
        // a single row.
        draw(10002, 10, now)
        draw(10001, 1000, now - 86400)
        room = InRoom(server, 10002, "20001")
        val dialog = CJDialog().also { it.show(room.fm) }
        val home = room.shown(CJHomeFragment::class.java)
        val pager = dialog.requireView() as ViewPager

        home.view(R.id.rank_tv).tap()
        val rank = room.shown(RankingFragment::class.java)
        // The ranking's child fragments are its tab pages, in tab order, each with its own list.
        val boards = rank.childFragmentManager.fragments.map { it.requireView().findViewById<RecyclerView>(R.id.ranking_rv) }
        TestEnv.await { boards[0].rows() == listOf("1 晚风 10钻石") && boards[1].rows() == listOf("1 星河 1000钻石") }
        // The third board only has to include 10002's row, since it may also list 10001's older
        // draw.
        TestEnv.await { boards[2].rows().any { it.endsWith("晚风 10钻石") } }
        rank.view(R.id.back_iv).tap()
        assertEquals(0, pager.currentItem)

        // Ten more draws by 10002 make eleven: ten fill the first record page and one is left for
        // the next page.
        repeat(10) { draw(10002, 10, now - 1) }
        home.view(R.id.record_iv).tap()
        val record = room.shown(RecordFragment::class.java)
        val records = record.view(R.id.record_rv) as RecyclerView
        TestEnv.await { records.adapter!!.itemCount == 10 }
        // a load-more that fails asks for the same page next time
        room.loadMoreAfterAFailure(record)
        TestEnv.await { records.adapter!!.itemCount == 11 }
        record.view(R.id.back_iv).tap()
        // shown again, it starts over from the first page
        home.view(R.id.record_iv).tap()
        // Showing the record page again starts from the first page, back to ten items.
        TestEnv.await { records.adapter!!.itemCount == 10 }
        record.view(R.id.back_iv).tap()
        home.view(R.id.rule_iv).tap()
        TestEnv.await { room.shown(RuleFragment::class.java).text(R.id.content_tv).startsWith("1. 每次消耗1个锤子") }
        room.shown(RuleFragment::class.java).view(R.id.back_iv).tap()
        home.view(R.id.prize_pool_iv).tap()
        val pool = room.shown(CjJackpotFragment::class.java)
        // The first row of the pool list must be the 1000-diamond prize.
        TestEnv.await { (pool.view(R.id.jackpot_rv) as RecyclerView).rows().firstOrNull() == "跑车 1000钻石" }
        pool.view(R.id.back_iv).tap()
        assertEquals(0, pager.currentItem)
    }
}
