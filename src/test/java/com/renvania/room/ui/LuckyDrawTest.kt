/*
 * Plays the draw-lots game of room 20001 through GameXXDialog. It checks the dialog, the room's
 * stored draw and the GAME_XX messages the user sends. lots() reads the levels drawn for user
 * 10001 from the room's mortal record, and levels maps each level from 1 to 4 to its label. seat
 * puts a user on the first mic, which the draw requires.
 */
package com.renvania.room.ui

import android.view.View
import com.renvania.base.bean.MsgType
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.tap
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
import com.renvania.room.ui.dialog.GameXXDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LuckyDrawTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var room: InRoom

    @After
    fun tearDown() = room.leave()

    /**
     * Indexed by level − 1, so level 1 maps to the first label.
     */
    private val levels = listOf("上上签", "上签", "中签", "下签")

    private fun lots() = server.state.find("rooms", "room_id", "20001")["mortal"].asJsonObject["draws"].asJsonObject["10001"]
        .asJsonObject["lots"].asJsonArray.map { it.asJsonObject["level"].asInt }

    private fun seat(user: Int) = server.state.find("rooms", "room_id", "20001").getAsJsonArray("mics")[0].asJsonObject.addProperty("user_id", user)

    @Test
    fun theOwnerOpensTheGameDrawsThreeLotsOnASeatAndShowsThemToTheRoom() {
        room = InRoom(server, 10001, "20001")
        val game = GameXXDialog().also { it.showDialog(room.fm) }
        TestEnv.await { game.view(R.id.common_fl).visibility == View.VISIBLE }
        game.view(R.id.tv_start).tap()
        assertEquals("开启成功", TestEnv.await { TestEnv.toastText() })
        assertEquals("开启上上签玩法", TestEnv.await { room.sent().lastOrNull { it.opt == MsgType.GAME_XX_MSG } }.content)

        game.view(R.id.tv_submit).tap()
        // takeIf ignores any earlier toast until the off-seat refusal appears.
        assertEquals("麦下无法参与或参与人数已满", TestEnv.await { TestEnv.toastText()?.takeIf { it.startsWith("麦下") } })
        seat(10001)
        game.view(R.id.tv_submit).tap()
        TestEnv.await { game.view(R.id.content_ll).visibility == View.VISIBLE }
        // The three slots show the stored lots, in order, through their labels.
        assertEquals(lots().map { levels[it - 1] }, listOf(game.text(R.id.xx_game_1), game.text(R.id.xx_game_2), game.text(R.id.xx_game_3)))
        assertEquals(1, ChatRoomManager.isShowXXGameLogo)
        TestEnv.await { room.sent().last { it.opt == MsgType.GAME_XX_MSG }.content == "获得上上签" }

        game.view(R.id.tv_show).tap()
        room.gone(GameXXDialog::class.java)
        // Showing closes the dialog and sends exactly one result whose dice levels equal the
        // stored lots; the logo flag then returns to 0.
        assertEquals(lots(), TestEnv.await { room.sent().singleOrNull { it.opt == MsgType.GAME_XX_RESULT } }.guessDice!!.map { it.level })
        assertEquals(0, ChatRoomManager.isShowXXGameLogo)
    }

    @Test
    fun aDrawNotShownComesBackAndCanBeGivenUpOnlyTheOwnerOrAManagerOpens() {
        room = InRoom(server, 10001, "20001")
        seat(10001)
        // Opening the game is refused for 10002 with code 1040, while 10003 gets 0.
        TestEnv.Client(server, 10002).api("openMortal", "roomId", "20001").let { assertEquals(1040, it["code"].asInt) }
        TestEnv.Client(server, 10003).api("openMortal", "roomId", "20001").let { assertEquals(0, it["code"].asInt) }
        // The draw for 10001 is made on the server before the dialog opens, so the dialog must
        // find the existing draw.
        server.server.let { TestEnv.call(it, "/getMortalResult", "t10001", "roomId", "20001") }
        val game = GameXXDialog().also { it.showDialog(room.fm) }
        TestEnv.await { game.view(R.id.content_ll).visibility == View.VISIBLE }
        assertEquals(levels[lots()[0] - 1], game.text(R.id.xx_game_1))
        game.view(R.id.tv_cancel).tap()
        room.gone(GameXXDialog::class.java)
        TestEnv.await { room.sent().lastOrNull { it.opt == MsgType.GAME_XX_MSG }?.content == "放弃展示~~~" }
        // Giving up still marks the draw as shown.
        assertEquals(true, server.state.find("rooms", "room_id", "20001")["mortal"].asJsonObject["draws"].asJsonObject["10001"].asJsonObject["shown"].asBoolean)
    }
}
