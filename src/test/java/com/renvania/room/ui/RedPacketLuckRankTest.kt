package com.renvania.room.ui

import androidx.recyclerview.widget.RecyclerView
import com.renvania.room.R
import com.renvania.room.ui.InRoom.Companion.rows
import com.renvania.room.ui.InRoom.Companion.text
import com.renvania.room.ui.InRoom.Companion.view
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
    fun thePacketsGrabbersShowWithTheBestLuckMarkedAndAnUnknownPacketTellsSo() {
        room = InRoom(server, 10002, "20001")
        val dialog = RedPacketLuckRankDialog(room.activity, "40001", "", "星河").also { it.showDialog(room.fm) }
        TestEnv.await { dialog.text(R.id.got_num_tv) == "领取2/5个" }
        assertEquals("星河的红包", dialog.text(R.id.nick_tv))
        fun time(s: Long) = SimpleDateFormat("HH:mm").format(Date(s * 1000))
        assertEquals(listOf("晚风 ${time(1717300000)} 30钻石", "夜莺 ${time(1717300060)} 70钻石 手气最佳"),
            (dialog.view(R.id.rank_rl) as RecyclerView).rows())

        RedPacketLuckRankDialog(room.activity, "49999", "", "星河").showDialog(room.fm)
        assertEquals("红包不存在", TestEnv.await { TestEnv.toastText() })
    }
}
