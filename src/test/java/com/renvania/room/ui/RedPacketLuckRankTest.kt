/*
 * Checks the luck-rank view of a red packet. One user sends 50 diamonds in 3 shares and another
 * user grabs one. Then the test user opens the packet and its rank dialog. Expected times and
 * amounts come from the packet's grabs in the server state, and an unknown packet id must produce
 * only a toast.
 */
package com.renvania.room.ui

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.RedPacketBean
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.rows
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
import com.renvania.room.ui.dialog.RedPacketDialog
import com.renvania.room.ui.dialog.RedPacketLuckRankDialog
import com.renvania.voice.TestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RedPacketLuckRankTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var room: InRoom

    @After
    fun tearDown() = room.leave()

    @Test
    fun openingAPacketShowsItsGrabbersWithTheBestLuckMarkedAndAnUnknownPacketTellsSo() {
        server.state.user(10001).addProperty("diamond", 100)
        TestEnv.Client(server, 10001).api("sendRedPacket", "roomId", "20001", "diamonds", "50", "num", "3")
        val packet = server.state.array("red_packets").last().asJsonObject
        TestEnv.Client(server, 10003).api("openRedPacket", "roomId", "20001", "id", packet["id"].asString)
        room = InRoom(server, 10002, "20001")
        val opening = RedPacketDialog(room.activity, RedPacketBean(id = packet["id"].asInt, nickname = "星河"), false, object : RedPacketDialog.OnOpenListener {
            override fun onOpen() {}
        })
        opening.show()
        (opening.findViewById<LinearLayout>(R.id.rows_ll).getChildAt(0) as TextView).performClick()
        val dialog = room.shown(RedPacketLuckRankDialog::class.java)
        // Two of the three shares are taken by the time the rank loads.
        TestEnv.await { dialog.text(R.id.got_num_tv) == "领取2/3个" }
        assertEquals("星河的红包", dialog.text(R.id.nick_tv))
        // Grab times are stored in seconds, so they are multiplied by 1000 for Date and formatted
        // as hour:minute, as the rows show them.
        val times = packet.getAsJsonArray("grabs").map { SimpleDateFormat("HH:mm").format(Date(it.asJsonObject["time"].asLong * 1000)) }
        // The larger share, 17 against 16, carries the best-luck mark.
        assertEquals(listOf("夜莺 ${times[0]} 16钻石", "晚风 ${times[1]} 17钻石 手气最佳"), (dialog.view(R.id.rank_rl) as RecyclerView).rows())

        // No packet with id 49999 exists in the state.
        RedPacketLuckRankDialog(room.activity, "49999", "", "星河").showDialog(room.fm)
        assertEquals("红包不存在", TestEnv.await { TestEnv.toastText() })
    }
}
