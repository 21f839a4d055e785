/*
 * Checks the wishing pool. Opening a wish box pays out a tenth of the pool's cash, and the box
 * record and the rules are read from server state. The lamp dialog's pool page is also checked.
 * pool() is the server's fontana object, which holds the cash and the rule text. Each test enters
 * the room first, then sets boxes or cash, then opens a dialog, so the dialog loads the values
 * just set.
 */
package com.renvania.room.ui

import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvania.gift.ChestExplainDialog
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.tap
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
import com.renvania.room.ui.catchstar.CJDialog
import com.renvania.room.ui.catchstar.CjOpenBoxAwardDialog
import com.renvania.room.ui.catchstar.CjOpenBoxFragment
import com.renvania.room.ui.catchstar.CjOpenBoxRecordFragment
import com.renvania.room.ui.catchstar.IntegralHomeFragment
import com.renvania.room.ui.catchstar.IntegralRuleFragment
import com.renvania.room.ui.dialog.TreasureDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WishingPoolTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var room: InRoom

    @After
    fun tearDown() = room.leave()

    private fun pool() = server.state.root["fontana"].asJsonObject

    @Test
    fun aWishBoxHoldsATenthOfThePoolItsRecordAndTheRulesShow() {
        room = InRoom(server, 10002, "20001")
        server.state.user(10002).addProperty("wish_boxes", 1)
        val treasure = TreasureDialog().also { it.showDialog(room.fm) }
        val box = room.shown(CjOpenBoxFragment::class.java)
        // The box count must finish loading before the tap.
        TestEnv.await { box.text(R.id.tv_box_number) == "当前许愿箱：1个" }
        assertEquals("许愿池中目前有：2000钻石", box.text(R.id.tv_xyc))

        box.view(R.id.iv_open_box).tap()
        val award = TestEnv.await { ShadowDialog.getLatestDialog() as? CjOpenBoxAwardDialog }
        // A tenth of the 2000-diamond pool is 200.
        assertEquals("恭喜获得200钻石", award.findViewById<TextView>(R.id.tv_content).text.toString())
        // The user gets 200 and 2000 − 200 = 1800 stays in the pool.
        assertEquals(listOf(200, 1800), listOf(room.diamonds(), pool()["cash"].asInt))
        TestEnv.await { box.text(R.id.tv_box_number) == "当前许愿箱：0个" && box.text(R.id.tv_xyc) == "许愿池中目前有：1800钻石" }

        val tabs = treasure.view(R.id.title_tab) as TabLayout
        tabs.getTabAt(1)!!.select()
        val records = room.shown(CjOpenBoxRecordFragment::class.java).view(R.id.tv_open_box_record) as RecyclerView
        // the page was made with the dialog, before the box was opened: a pull down reloads it
        records.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // The drag goes down from y 10 to y 1000 within 100 ms.
        records.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10f, 1000f, 0))
        // The single opening is the only record.
        TestEnv.await { records.adapter!!.itemCount == 1 }
        tabs.getTabAt(2)!!.select()
        // The stored rule text holds literal backslash-n pairs, which the page shows as line
        // breaks.
        val rule = pool()["rule"].asString.replace("\\n", "\n")
        assertEquals(rule, room.shown(IntegralRuleFragment::class.java).text(R.id.tv_content))
        treasure.view(R.id.help_iv).tap()
        assertEquals(rule, room.shown(ChestExplainDialog::class.java).text(R.id.content_tv))
        // the system re-creates a shown rule (a rotation): it shows the rule again
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // A second host activity shows the same rule and is then recreated, so the dialog must be
        // restored with its text.
        ChestExplainDialog(rule).show(host.get().supportFragmentManager)
        host.recreate()
        val again = TestEnv.await { host.get().supportFragmentManager.fragments.filterIsInstance<ChestExplainDialog>().firstOrNull()?.view }
        assertEquals(rule, (again.findViewById<TextView>(R.id.content_tv)).text.toString())
    }

    @Test
    fun anEmptyPoolGivesAnEmptyBoxAndWithoutBoxesNoneOpens() {
        room = InRoom(server, 10002, "20001")
        server.state.user(10002).addProperty("wish_boxes", 1)
        // With 5 in the pool, a tenth is less than one diamond, so the box holds nothing.
        pool().addProperty("cash", 5)
        TreasureDialog().showDialog(room.fm)
        val box = room.shown(CjOpenBoxFragment::class.java)
        TestEnv.await { box.text(R.id.tv_box_number) == "当前许愿箱：1个" }
        box.view(R.id.iv_open_box).tap()
        assertEquals("很遗憾，该宝箱里没有钻石，再接再厉哦～", TestEnv.await { TestEnv.toastText() })
        TestEnv.await { box.text(R.id.tv_box_number) == "当前许愿箱：0个" }
        box.view(R.id.iv_open_box).tap()
        // takeIf waits past the empty-box toast for the no-box toast.
        assertEquals("您还没有许愿箱，许愿10次可得1个", TestEnv.await { TestEnv.toastText()?.takeIf { it.startsWith("您还没有") } })
        // Neither balance moves: the user stays at 0 and the pool at 5.
        assertEquals(listOf(0, 5), listOf(room.diamonds(), pool()["cash"].asInt))
    }

    @Test
    fun theLampsWishingPoolPageShowsThePoolAndBackGoesToTheLamp() {
        room = InRoom(server, 10002, "20001")
        // Starting at POOL opens the pool page of the lamp dialog.
        val dialog = CJDialog(start = CJDialog.POOL).also { it.show(room.fm) }
        val home = room.shown(IntegralHomeFragment::class.java)
        TestEnv.await { home.text(R.id.tv_xyc_number) == "许愿池中目前有：2000钻石" }
        home.view(R.id.back_iv).tap()
        // Back returns the pager to page 0.
        assertEquals(0, (dialog.requireView() as ViewPager).currentItem)
    }
}
