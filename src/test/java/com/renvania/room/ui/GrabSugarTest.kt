/*
 * Robolectric tests exercise the grab-sugar game against the fake server. One player joins a
 * round, seven extra clients fill it through the API, and the drawn result and the next round are
 * checked. Further tests cover the record and rule dialogs, switching to the other type and a
 * stake the balance cannot cover. These screens are plain Android dialogs, not fragments, so each
 * is found with ShadowDialog.getLatestDialog and awaited until the cast succeeds. Some steps
 * combine Thread.sleep with idling the main looper, so the server's replies are delivered in a
 * known order before the dialog's timers run.
 */
package com.renvania.room.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.rows
import com.renvania.room.ui.InRoom.Companion.tap
import com.renvania.room.ui.InRoom.Companion.view
import com.renvania.room.ui.dialog.RoomGameDialog
import com.renvania.room.ui.dialog.qtg.GrabSugarDialog
import com.renvania.room.ui.dialog.qtg.GrabSugarJoinDialog
import com.renvania.room.ui.dialog.qtg.GrabSugarRecordDialog
import com.renvania.room.ui.dialog.qtg.GrabSugarRuleDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GrabSugarTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var room: InRoom

    @After
    fun tearDown() = room.leave()

    /**
     * Reads a view's text directly from the game dialog, since it is not a fragment with a root
     * view.
     */
    private fun GrabSugarDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    private fun GrabSugarDialog.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Seven other players, each with 100 diamonds. */
    private fun players() = (10004..10010).map { id ->
        server.state.array("users").add(JsonParser.parseString("""{"user_id":$id,"nickname":"玩家$id","face":"","diamond":100}"""))
        // Each added user gets its own client so it can call the server as that user.
        TestEnv.Client(server, id)
    }

    @Test
    fun aJoinedRoundFillsUpThroughImMessagesDealsItsCandiesAndStartsAgain() {
        room = InRoom(server, 10002, "20001", diamonds = 100)
        RoomGameDialog().showDialog(room.fm)
        (room.shown(RoomGameDialog::class.java).view(R.id.games_ll) as ViewGroup).getChildAt(6).tap()
        val game = TestEnv.await { ShadowDialog.getLatestDialog() as? GrabSugarDialog }
        // The test waits for the first round to load before interacting.
        TestEnv.await { game.text(R.id.join_num_tv) == "参与人数：0/8" }
        assertEquals("0", game.text(R.id.sugar_num_tv))

        game.findViewById<View>(R.id.grab_iv).tap()
        val join = TestEnv.await { ShadowDialog.getLatestDialog() as? GrabSugarJoinDialog }
        // Type 1 stakes 10 diamonds.
        assertEquals("本金：10钻石", join.findViewById<TextView>(R.id.price_tv).text.toString())
        join.findViewById<View>(R.id.sure_iv).tap()
        TestEnv.await { game.text(R.id.join_num_tv) == "参与人数：1/8" }
        // After joining, the grab button hides and the joined label shows in its place.
        assertTrue(game.shows(R.id.join_str_tv) && !game.shows(R.id.grab_iv))
        assertEquals(90, room.diamonds())

        val others = players()
        // Six more joins bring the count to 7 of 8. This room learns each count from IM messages,
        // not from its own requests.
        others.take(6).forEach { it.api("joinCandy", "type", "1") }
        TestEnv.await { game.text(R.id.join_num_tv) == "参与人数：7/8" }
        // The eighth join fills the round, which is then drawn and its result shown.
        others.last().api("joinCandy", "type", "1")
        TestEnv.await { game.shows(R.id.result_ll) }
        val round = server.state.array("candy_rounds")[0].asJsonObject
        // Each player's number is not fixed by the test, so this user's number is read from the
        // round the server recorded.
        val mine = round["players"].asJsonArray.map { it.asJsonObject }.single { it["user_id"].asInt == 10002 }["number"].asInt
        assertEquals(listOf("获奖详情：8/8", "X$mine"), listOf(game.text(R.id.people_num_tv), game.text(R.id.gift_num_tv)))
        assertEquals(8, game.findViewById<RecyclerView>(R.id.winner_rl).adapter!!.itemCount)
        // Winnings are credited on top of the stake: 100 − 10 + mine.
        assertEquals(90 + mine, room.diamonds())

        Thread.sleep(500)                                                  // the earlier joins' answers land first,
        shadowOf(Looper.getMainLooper()).idle()                            // as each shows the drawn round again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // After four more seconds of looper time, the result gives way to a new round that can be
        // joined again.
        TestEnv.await { game.shows(R.id.common_ll) && game.shows(R.id.grab_iv) }
        assertFalse(game.shows(R.id.result_ll))
    }

    @Test
    fun theRecordsRulesAndTheOtherTypeShowAndAStakeNotCoveredFails() {
        room = InRoom(server, 10002, "20001", diamonds = 50)
        // A drawn type-1 round with two other players is seeded, and this user is not among them.
        server.state.array("candy_rounds").add(JsonParser.parseString(
            """{"id":1,"type":1,"drawn":true,"players":[{"user_id":10001,"number":12},{"user_id":10003,"number":3}]}"""))
        GrabSugarDialog(room.activity).show()
        val game = TestEnv.await { ShadowDialog.getLatestDialog() as? GrabSugarDialog }
        TestEnv.await { game.shows(R.id.result_ll) }
        // The not-joined mark shows because this user has no entry in the round.
        assertTrue(game.shows(R.id.no_join_iv))

        game.findViewById<View>(R.id.record_iv).tap()
        val record = TestEnv.await { ShadowDialog.getLatestDialog() as? GrabSugarRecordDialog }
        // Opening the records hides the game dialog, and dismissing them shows it again.
        assertFalse(game.isShowing)
        val rounds = record.findViewById<RecyclerView>(R.id.content_rv)
        TestEnv.await { rounds.rows().size == 1 }
        // Each row lists the round number, then every player's nickname, ID and number.
        assertEquals("第1期 星河 ID:10001 X12 夜莺 ID:10003 X3", rounds.rows()[0])
        record.dismiss()
        assertTrue(game.isShowing)

        game.findViewById<View>(R.id.rule_iv).tap()
        val rule = TestEnv.await { ShadowDialog.getLatestDialog() as? GrabSugarRuleDialog }
        TestEnv.await { rule.findViewById<TextView>(R.id.content_tv).text.toString() == server.state.root["candy_rule"].asString }
        rule.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))   // the shown result gives way to the next round,
        Thread.sleep(500)                                                  // whose answer lands before the type changes
        shadowOf(Looper.getMainLooper()).idle()

        game.findViewById<TextView>(R.id.sugar_num_tv).text = "-"   // set again when the other type's round arrives
        game.findViewById<View>(R.id.sugar_type_iv).tap()
        // Switching type changes the label and loads the other type's empty round.
        TestEnv.await { game.text(R.id.type_name_tv) == "海螺数量" && game.text(R.id.join_num_tv) == "参与人数：0/8" && game.text(R.id.sugar_num_tv) != "-" }
        game.findViewById<View>(R.id.grab_iv).tap()
        val join = TestEnv.await { ShadowDialog.getLatestDialog() as? GrabSugarJoinDialog }
        // The other type stakes 100, which is more than the 50-diamond balance.
        assertEquals("本金：100钻石", join.findViewById<TextView>(R.id.price_tv).text.toString())
        join.findViewById<View>(R.id.sure_iv).tap()
        assertEquals("钻石余额不足", TestEnv.await { TestEnv.toastText() })
        // The failed stake leaves the balance unchanged.
        assertEquals(50, room.diamonds())
    }
}
