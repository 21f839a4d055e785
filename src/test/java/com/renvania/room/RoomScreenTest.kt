/*
 * Drives the party room screen end to end under Robolectric against the TestEnv server, with test
 * clients that call its API and IM service as other users. Each test signs a user in, enters a
 * room through ChatRoomManager with enter(), and then reads the screen's views, dialogs and chat
 * list. It checks the results in the server's JSON state or in the messages the other clients
 * receive. The small helpers share the current activity and its controller, which enter() sets and
 * each later helper reads. Room membership lives in ChatRoomManager across tests, so tearDown must
 * leave and clear the session after every test.
 */
package com.renvania.room

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.renvania.base.bean.GameXXBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.RedPacketBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.dialog.ShareDialog
import com.renvania.base.helper.UserSession
import com.renvania.room.ui.chatroom.ChatRoomFragment
import com.renvania.room.ui.chatroom.RoomRankTypeFragment
import com.renvania.room.ui.dialog.ChattingMoreOperateNewDialog
import com.renvania.room.ui.dialog.EmojiDialog
import com.renvania.room.ui.dialog.GiftDialog
import com.renvania.room.ui.dialog.InputDialog
import com.renvania.room.ui.dialog.MicSeatOperateDialog
import com.renvania.room.ui.dialog.MusicDialog
import com.renvania.room.ui.dialog.OperateMusicDialog
import com.renvania.room.ui.dialog.RedPacketDialog
import com.renvania.room.ui.dialog.RedPacketRecordDialog
import com.renvania.room.ui.dialog.ReportDialog
import com.renvania.room.ui.dialog.RoomGameDialog
import com.renvania.room.ui.dialog.RoomRankDialog
import com.renvania.room.ui.dialog.RoomUsersDialog
import com.renvania.room.ui.dialog.TopMoreOperateDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.dialog.redpacket.SendRedPacketDialog
import com.renvania.base.web.WebActivity
import com.renvania.room.widget.CPMicView
import com.renvania.room.widget.GiftAnimView
import com.renvania.room.widget.RadioMicView
import com.renvania.room.widget.YpMicView
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.umeng.socialize.ShareAction
import com.youth.banner.Banner
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The room screen (NewPartyRoomActivity with ChatRoomFragment) on the stand-in server and IM service. */
@RunWith(RobolectricTestRunner::class)
class RoomScreenTest {

    /**
     * The rule provides the server, whose JSON state and IM log the tests read and change
     * directly.
     */
    @get:Rule
    val server = TestEnv.Server()

    /**
     * Set by enter() and reassigned after a recreate, because every view lookup goes through this
     * reference.
     */
    private lateinit var screen: NewPartyRoomActivity
    /**
     * Kept so a test can pause, resume, recreate or send a new intent to the same screen.
     */
    private lateinit var run: ActivityController<NewPartyRoomActivity>

    /**
     * single() throws when the screen holds no ChatRoomFragment or more than one, so a test fails
     * at once instead of reading the wrong fragment.
     */
    private val fragment get() = screen.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()

    @After
    fun tearDown() {
        // ChatRoomManager is called statically and keeps room state between tests, so each test
        // undoes its registration and entry here.
        ChatRoomManager.unregister()
        // Leaves only while a room id is still held, because a test may already have left.
        if (ChatRoomManager.getRoomId().isNotEmpty()) ChatRoomManager.leaveChat()
        ChatRoomManager.disPatchLeaveRoom()
        // Clearing the session makes the next test's sign-in start from nothing.
        UserSession.clear()
    }

    /** Signed in as [userId], enters [roomId] through the manager and opens the screen it asks for; the room hears the entry. */
    private fun enter(userId: Int, roomId: String) {
        // Counts this user's join announcements in the server's IM log. The read locks
        // server.state because the server writes that state from its own threads.
        val joins = { synchronized(server.state) { server.state.imMessages.count { it["sender"].asString == "$userId" && "\"JOIN_CHAT\"" in it["text"].asString } } }
        // Counted before the sign-in so that a second entry in the same test waits for a new
        // announcement and not the earlier one.
        val joined = joins()
        server.signInWithIm(userId)
        // A plain activity serves only as the context from which the manager starts the room
        // screen.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        var failed: String? = null
        ChatRoomManager.joinChat(from, roomId, object : JoinChatCallBack {
            override fun onSuccess() {}
            override fun onFail(msg: String) {
                failed = msg
            }
        })
        // Polls until the manager has started an activity. A failure reported through the callback
        // is rethrown as an assertion error, so the test does not just time out.
        val intent = TestEnv.await { failed?.let { throw AssertionError(it) }; shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(NewPartyRoomActivity::class.java.name, intent.component!!.className)
        // Builds the room screen from the exact intent the manager sent, so its extras reach the
        // screen unchanged.
        run = Robolectric.buildActivity(NewPartyRoomActivity::class.java, intent).setup()
        screen = run.get()
        // A non-empty title shows that the room's info has loaded before any test reads the
        // screen.
        TestEnv.await { screen.findViewById<TextView>(R.id.main_tv).text.isNotEmpty() }
        TestEnv.await { joins() > joined }
    }

    /**
     * Looks up the room's record in the server's state, so assertions can see what the app
     * actually changed on the server.
     */
    private fun room(id: String): JsonObject = server.state.find("rooms", "room_id", id)

    /**
     * Seats are numbered from 1, so seat 3 reads mics[2]. In the tests below a locked seat reads
     * -1 and an emptied seat reads 0.
     */
    private fun seatUser(roomId: String, seat: Int) = room(roomId).getAsJsonArray("mics")[seat - 1].asJsonObject["user_id"].asInt

    private fun <T : View> view(id: Int): T = screen.findViewById(id)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /** The room's buttons take one tap a second: each tap comes a second after the last. */
    private fun later() = ShadowSystemClock.advanceBy(Duration.ofSeconds(1))

    /**
     * Advances the clock before the click, so back-to-back click() calls never fall inside the
     * button's one-second limit.
     */
    private fun click(id: Int) = later().also { view<View>(id).performClick() }

    /** The public chat's lines as shown ("name content"). */
    private fun chat(): List<String> {
        // Lines are read straight from the adapter, not from the children on screen, so
        // scrolled-out lines still count.
        val list = view<RecyclerView>(R.id.word_list)
        // Measuring and laying out gives the list a size before holders are created against it.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.adapter!!.itemCount).map { i ->
            val holder = list.adapter!!.createViewHolder(list, 0)
            @Suppress("UNCHECKED_CAST")
            (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, i)
            // A line whose name is empty starts with a space, as the welcome line " 欢迎来到星河的派对" in
            // the first test shows.
            holder.itemView.findViewById<TextView>(R.id.word_name_tv).text.toString() + " " +
                holder.itemView.findViewById<TextView>(R.id.word_content_tv).text
        }
    }

    /** The dialog of type [T] the room screen shows now. */
    private inline fun <reified T : Fragment> dialog(): T =
        TestEnv.await { fragment.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.view != null } }

    /** The rows of a rows dialog (menus and lists). */
    private fun rows(dialog: Fragment): List<TextView> {
        val rows = dialog.requireView().findViewById<LinearLayout>(R.id.rows_ll)
        // Every child of rows_ll is cast to TextView, so a row of any other view type throws here.
        return (0 until rows.childCount).map { rows.getChildAt(it) as TextView }
    }

    /**
     * Waits for the row with exactly this text to exist before clicking it, after the same
     * one-second advance as click().
     */
    private fun tap(dialog: Fragment, row: String) = later().also { TestEnv.await { rows(dialog).firstOrNull { it.text == row } }.performClick() }

    private fun msg(opt: MsgType, chatId: String, from: UserInfo, build: MsgBean.() -> Unit = {}) =
        Gson().toJson(MsgBean(opt, "", chatId, chatId, fromUserInfo = from).apply(build))

    /**
     * Reduces raw IM texts to their message types, so order checks ignore the other fields.
     */
    private fun opts(texts: List<String>) = texts.map { Gson().fromJson(it, MsgBean::class.java).opt }

    @Test
    fun eachRoomOpensInItsLayoutWithItsHostSeatsAndChatHistory() {
        // The text is sent before this user enters, so it reaches the screen only as chat history.
        val other = TestEnv.Client(server, 10003).also { it.say("20001", msg(MsgType.TEXT_MSG, "20001", UserInfo(user_id = 10003, nickname = "夜莺")) { content = "晚上好" }) }
        enter(10002, "20001")
        // single() asserts that the other client received exactly one message: the join
        // announcement.
        val join = Gson().fromJson(other.next().single(), MsgBean::class.java)
        assertEquals(listOf(MsgType.JOIN_CHAT, 10002), listOf(join.opt, join.fromUserInfo.user_id))
        // The displayed room number 8888 differs from the room id 20001 used to enter.
        assertEquals(listOf("星河的派对", "8888"), listOf(text(R.id.main_tv), text(R.id.room_id_tv)))
        val seats = view<YpMicView>(R.id.mic_rv)
        assertEquals(8, seats.data.size)
        assertEquals("1号麦", seats.data[0].nickname)
        // The 20001 layout shows the host row and hides the CP and radio seat views.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.host_info_ll, R.id.cp_mic_rv, R.id.radio_top_layout).map { view<View>(it).visibility })
        TestEnv.await { chat().size == 3 }
        // The three lines are, in order, the history text, the welcome line with an empty name and
        // the entry line.
        assertEquals(listOf("夜莺 晚上好", " 欢迎来到星河的派对", "晚风 进入房间"), chat())

        // Leaving first lets enter() join another room. The same checks then cover the radio
        // layout of 20003 and the CP layout of 20002.
        ChatRoomManager.leaveChat()
        enter(10002, "20003")
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.radio_top_layout, R.id.radio_mic_rv).map { view<View>(it).visibility })
        assertEquals(8, view<RadioMicView>(R.id.radio_mic_rv).data.size)

        ChatRoomManager.leaveChat()
        enter(10002, "20002")
        val cp = view<CPMicView>(R.id.cp_mic_rv)
        assertEquals(View.VISIBLE, cp.visibility)
        // The CP layout shows two seats, in the order these nicknames give.
        assertEquals(listOf("晚风", "1号麦"), cp.data.map { it.nickname })
    }

    @Test
    fun aTextGoesToTheRoomOthersLinesArriveAndAMutedUserIsToldHowLong() {
        // Joining the IM group lets this client receive every message sent to the room.
        val guest = TestEnv.Client(server, 10001).also { it.im("joinGroup", "group", "20001") }
        enter(10002, "20001")
        click(R.id.word_chat_btn)
        val input = dialog<InputDialog>()
        input.requireView().findViewById<EditText>(R.id.input_et).setText("你好")
        input.requireView().findViewById<View>(R.id.send_tv).performClick()
        // The guest first hears the join and then the text, so the text is the second of two
        // messages.
        val sent = Gson().fromJson(guest.next(2).last(), MsgBean::class.java)
        assertEquals(listOf(MsgType.TEXT_MSG, "你好"), listOf(sent.opt, sent.content))
        TestEnv.await { "晚风 你好" in chat() }

        guest.im("sendMsg", "type", "Group", "to", "20001", "text",
            msg(MsgType.TEXT_MSG, "20001", UserInfo(user_id = 10001, nickname = "星河")) { content = "欢迎" })
        TestEnv.await { "星河 欢迎" in chat() }
        guest.im("sendMsg", "type", "Group", "to", "20001", "text",
            msg(MsgType.GAME_XX_RESULT, "20001", UserInfo(user_id = 10001, nickname = "星河")) { guessDice = arrayListOf(GameXXBean(1), GameXXBean(3), GameXXBean(4)) })
        TestEnv.await { "星河 上上签 中签 下签" in chat() }
        // the big-egg banner shows the prize tiers that the message carries
        guest.im("sendMsg", "type", "Group", "to", "20001", "text", msg(MsgType.BIG_EGG_GIFT, "20001", UserInfo(user_id = 10001, nickname = "星河")) {
            content = """{"juniors":[{"icon":"a","number":"2"}],"seniors":[{"icon":"b","number":"1"}]}""" })
        // One junior entry and one senior entry in the content give the banner 2 items.
        TestEnv.await { view<Banner<*, *>>(R.id.big_egg_gift_rv).adapter.realCount == 2 }

        // After the server bans this user, tapping the chat button shows the remaining ban time
        // instead of the input box.
        guest.api("banUser4Host", "chatId", "20001", "userId", "10002", "opt", "5")
        click(R.id.word_chat_btn)
        TestEnv.await { TestEnv.toastText()?.startsWith("禁言剩余时间4分") }
    }

    @Test
    fun aSeatTapTakesTheSeatAnotherUsersSeatShowsAndOnlyTheHostGetsTheSeatMenu() {
        val host = TestEnv.Client(server, 10001).also { it.im("joinGroup", "group", "20001") }
        enter(10002, "20001")
        val seats = view<YpMicView>(R.id.mic_rv)
        // Child index 2 is seat 3. The tap alone takes the seat, and both the server and the view
        // must show it.
        seats.getChildAt(2).performClick()
        TestEnv.await { seatUser("20001", 3) == 10002 }
        TestEnv.await { seats.data[2].user_id == 10002 }
        // The host hears the join and then the seat change, in that order.
        assertEquals(listOf(MsgType.JOIN_CHAT, MsgType.UP_TO_MIC), opts(host.next(2)))

        host.api("micCtrl", "chatId", "20001", "way", "5")
        // The message carries type 5, and that user shows at data[4], the fifth seat.
        host.im("sendMsg", "type", "Group", "to", "20001", "text",
            msg(MsgType.UP_TO_MIC, "20001", UserInfo(user_id = 10001, nickname = "星河", type = 5)))
        TestEnv.await { seats.data[4].nickname == "星河" }

        // A guest's seat taps never open the seat menu.
        assertTrue(fragment.childFragmentManager.fragments.none { it is MicSeatOperateDialog })

        ChatRoomManager.leaveChat()
        enter(10001, "20001")
        // As 10001, the same room's eighth seat opens the menu, and locking it sets its user id to
        // -1.
        view<YpMicView>(R.id.mic_rv).getChildAt(7).performClick()
        tap(dialog<MicSeatOperateDialog>(), "锁定麦位")
        TestEnv.await { seatUser("20001", 8) == -1 }
    }

    @Test
    fun aGiftCostsTheSenderDiamondsChargesTheHostAndIsShownToTheRoomUnlessTheBalanceIsShort() {
        val host = TestEnv.Client(server, 10001).also { it.im("joinGroup", "group", "20001") }
        // Starting at 15 diamonds, one gift of 10 leaves 5, and a second gift is then short by 5.
        server.state.user(10002).addProperty("diamond", 15)
        enter(10002, "20001")
        click(R.id.send_gift_btn)
        val gifts = dialog<GiftDialog>()
        assertEquals("送给 星河  余额 15", gifts.requireView().findViewById<TextView>(R.id.rows_title_tv).text)
        tap(gifts, "玫瑰  10钻石")
        TestEnv.await { server.state.user(10002)["diamond"].asInt == 5 }
        // The gift's 10 diamonds add to the room's total.
        assertEquals(10, room("20001")["mike"].asInt)
        val wall = TestEnv.call(server.server, "/getSendGiftWall", "t10002", "userId", "10002", "page", "1")["data"].asJsonObject["list"].asJsonArray
        assertEquals(11, wall.map { it.asJsonObject }.single { it["name"].asString == "玫瑰" }["number"].asInt)
        val heard = host.next(3)
        // The host hears three messages in this order: the join, a refresh of the room total, and
        // the gift itself.
        assertEquals(listOf(MsgType.JOIN_CHAT, MsgType.REFRESH_MIKE, MsgType.GIFT), opts(heard))
        val gift = Gson().fromJson(heard.last(), MsgBean::class.java)
        assertEquals(listOf(MsgType.GIFT, 10001, "玫瑰"), listOf(gift.opt, gift.toUserInfo.user_id, gift.giftBean!!.giftName))
        TestEnv.await { view<GiftAnimView>(R.id.gift_view).shownText == "送给星河 x1" }
        TestEnv.await { text(R.id.host_charm_tv) == "10" }
        click(R.id.rank_iv)
        TestEnv.await { dialog<RoomRankDialog>().childFragmentManager.fragments.filterIsInstance<RoomRankTypeFragment>()
            .any { it.view?.findViewById<TextView>(R.id.total_tv)?.text == "日榜魅力总值:10" } }
        // The rank dialog is dismissed so that the next dialog lookup finds the new gift dialog.
        dialog<RoomRankDialog>().dismissDialog()

        click(R.id.send_gift_btn)
        tap(dialog<GiftDialog>(), "玫瑰  10钻石")
        TestEnv.await { TestEnv.toastText() == "钻石余额不足" }
        // A refused gift leaves the balance where it was.
        assertEquals(5, server.state.user(10002)["diamond"].asInt)
    }

    @Test
    fun aRedPacketOfAnotherUserShowsWithItsCountdownAndOpensOnceIntoTheRecords() {
        val sender = TestEnv.Client(server, 10001)
        // 10002 starts at 0, so its balance afterwards equals exactly what it grabbed.
        server.state.user(10001).addProperty("diamond", 100)
        server.state.user(10002).addProperty("diamond", 0)
        enter(10002, "20001")
        assertEquals(View.GONE, view<View>(R.id.red_packet_layout).visibility)
        // 30 diamonds in 3 shares come to 10 per opening, the amount checked below.
        sender.api("sendRedPacket", "roomId", "20001", "diamonds", "30", "num", "3")
        TestEnv.await { view<View>(R.id.red_packet_layout).visibility == View.VISIBLE }
        assertEquals("1个", text(R.id.red_packet_num_tv))
        assertTrue(text(R.id.red_packet_time_tv).endsWith("s"))

        click(R.id.red_packet_layout)
        val packet = TestEnv.await { ShadowDialog.getLatestDialog() as? RedPacketDialog }
        assertEquals("星河的红包", packet.findViewById<TextView>(R.id.rows_title_tv).text)
        // The first row of the packet dialog opens the packet.
        packet.findViewById<LinearLayout>(R.id.rows_ll).getChildAt(0).performClick()
        TestEnv.await { TestEnv.toastText() == "抢到10钻石" }
        assertEquals(10, server.state.user(10002)["diamond"].asInt)
        // With one packet shown and then opened, the entry hides.
        TestEnv.await { view<View>(R.id.red_packet_layout).visibility == View.GONE }
        // two packets that end in the same second: when they end the entry hides
        val end = System.currentTimeMillis() / 1000 + 2
        repeat(2) { sender.say("20001", msg(MsgType.RED_PACKET_MSG, "20001", UserInfo(user_id = 10001, nickname = "星河")) { collection = RedPacketBean(expired_at = end) }) }
        TestEnv.await { text(R.id.red_packet_num_tv) == "2个" }
        // The real sleep passes the end time, and idling the looper 3 seconds then runs the
        // screen's countdown ticks.
        Thread.sleep(2100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, view<View>(R.id.red_packet_layout).visibility)
        // A second opening by the same user is refused by the server.
        assertEquals("您已抢过该红包", TestEnv.Client(server, 10002).api("openRedPacket", "roomId", "20001", "id",
            server.state.array("red_packets").last().asJsonObject["id"].asString)["msg"].asString)

        click(R.id.more_btn)
        tap(dialog<ChattingMoreOperateNewDialog>(), "红包记录")
        // The one record lists the grabber, the sender and the 10 diamonds.
        assertEquals(listOf("晚风 抢到 星河的红包 10钻石"), rows(dialog<RedPacketRecordDialog>()).map { it.text.toString() })
    }

    /** The fragment is instrumented so that its clock is the looper's. */
    @Test
    @Config(instrumentedPackages = ["com.renvania.room.ui.chatroom"])
    fun aMinuteInTheFollowTipShowsFollowingIsRecordedOnceAndOnlyTheHostOrAManagerEditsTheNotice() {
        enter(10002, "20001")
        assertFalse(chat().any { it.endsWith("喜欢这个房间就收藏吧") })
        // Idling the main looper 60 seconds passes the minute after which the follow tip appears
        // in the chat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        TestEnv.await { chat().any { it.endsWith("喜欢这个房间就收藏吧") } }
        click(R.id.follow_btn)
        TestEnv.await { TestEnv.toastText() == "收藏成功" }
        // Following adds this user once to the room's followers.
        assertEquals(listOf(10002), room("20001").getAsJsonArray("followers").map { it.asInt })
        assertEquals(View.GONE, view<View>(R.id.follow_btn).visibility)
        // performClick still runs the listener on a hidden view, and a repeat follow only shows a
        // toast.
        view<View>(R.id.follow_btn).performClick()
        assertEquals("您已收藏该房间", TestEnv.toastText())

        click(R.id.notice_tv)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // For 10002 the notice popup's edit control is hidden.
        assertEquals(View.GONE, popup.contentView.findViewById<View>(R.id.tv_change).visibility)
        popup.dismiss()

        ChatRoomManager.leaveChat()
        // As 10003 the edit control works, and the new notice reaches the room record.
        enter(10003, "20001")
        click(R.id.notice_tv)
        val own = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        own.contentView.findViewById<EditText>(R.id.tv_content).setText("今晚十点开唱")
        own.contentView.findViewById<View>(R.id.tv_change).performClick()
        TestEnv.await { room("20001")["note"].asString == "今晚十点开唱" }
    }

    @Test
    fun theMoreMenusShowHostItemsToTheHostOnlyAndShareReportMinimiseAndLeave() {
        enter(10002, "20001")
        click(R.id.top_more_iv)
        val guestMenu = rows(dialog<TopMoreOperateDialog>()).map { it.text.toString() }
        // Neither of these two rows is offered to 10002.
        assertFalse("关闭房间" in guestMenu || "清除公屏" in guestMenu)
        tap(dialog<TopMoreOperateDialog>(), "分享")
        dialog<ShareDialog>().requireView().findViewById<View>(R.id.wx_share).performClick()
        // ShareAction.getLast() gives the most recent share built, which is checked for its
        // platform and link.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLast().platform)
        assertTrue(ShareAction.getLast().web.toUrl().endsWith("/promote/down"))

        click(R.id.top_more_iv)
        tap(dialog<TopMoreOperateDialog>(), "举报房间")
        tap(dialog<ReportDialog>(), "诈骗广告")
        TestEnv.await { TestEnv.toastText() == "举报成功" }
        val report = server.state.array("reports").single().asJsonObject
        // The chosen reason row is recorded with reason 3 against room id 20001 and reportObject
        // 0.
        assertEquals(listOf("20001", 0, 3), listOf(report["id"].asString, report["reportObject"].asInt, report["reason"].asInt))

        click(R.id.top_more_iv)
        tap(dialog<TopMoreOperateDialog>(), "最小化")
        // Minimising finishes the screen but marks the manager as in the minimised state, not out
        // of the room.
        assertTrue(screen.isFinishing)
        assertEquals(RoomStatus.status_min_window, ChatRoomManager.roomStatus)

        ChatRoomManager.leaveChat()
        enter(10001, "20001")
        click(R.id.top_more_iv)
        assertTrue(rows(dialog<TopMoreOperateDialog>()).map { it.text.toString() }.containsAll(listOf("关闭房间", "清除公屏", "房间设置")))
        // Unlike minimising, leaving resets the status and takes the user out of the server's
        // online list.
        tap(dialog<TopMoreOperateDialog>(), "退出房间")
        assertTrue(screen.isFinishing)
        assertEquals(RoomStatus.status_default, ChatRoomManager.roomStatus)
        TestEnv.await { room("20001").getAsJsonArray("online").none { it.asInt == 10001 } }
    }

    @Test
    fun theOnlineUsersOpenACardWhoseRoomControlsShowOnlyToAHigherRole() {
        val owner = TestEnv.Client(server, 10001)
        // The owner joins over the API only, so the user list holds two people once 10003 enters.
        owner.api("joinChatRoom", "chatId", "20001", "password", "")
        enter(10003, "20001")
        // the server let the user go while the connection was down; when it comes back the screen rejoins
        synchronized(server.state) { room("20001").getAsJsonArray("online").remove(JsonPrimitive(10003)) }
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Fires every registered network callback as if the network came back, which makes the
        // screen rejoin.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        TestEnv.await { TestEnv.toastText() == "聊天室重新连接～" }
        assertTrue(owner.api("getUserList", "roomId", "20001")["data"].asJsonArray.any { it.asJsonObject["user_id"].asInt == 10003 })
        click(R.id.user_layout)
        val users = dialog<RoomUsersDialog>()
        val list = users.requireView().findViewById<RecyclerView>(R.id.room_user_list)
        TestEnv.await { list.adapter?.itemCount == 2 }
        // the app left a moment and back: a pull still reloads the list
        run.pause().resume()
        val shown = list.adapter
        users.onRefresh()
        // A reload is detected by the adapter being replaced, compared by identity.
        TestEnv.await { list.adapter !== shown }
        list.measure(0, 0)
        // The layout creates the holder for position 0 so its row can be clicked.
        list.layout(0, 0, 1000, 2000)
        later()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val card = dialog<UserCardDialog>()
        // Viewed by 10003, the card shows only these three rows and no room controls.
        assertEquals(listOf("送礼", "@TA", "举报"), rows(card).map { it.text.toString() })

        card.dismissDialog()
        val guest = TestEnv.Client(server, 10002).also { it.api("joinChatRoom", "chatId", "20001", "password", "") }
        later()
        // The card is opened through the fragment's handler directly, with the user info this test
        // wants the card to see.
        fragment.onUserItemClick(View(screen), UserInfo(user_id = 10002, nickname = "晚风"))
        tap(dialog<UserCardDialog>(), "抱上麦")
        // "?.any" yields null while the list is absent, so the await keeps polling.
        TestEnv.await { room("20001").getAsJsonArray("invited")?.any { it.asInt == 10002 } }
        guest.api("micCtrl", "chatId", "20001", "way", "3")
        later()
        // Type 3 matches the seat that the micCtrl call with way 3 filled, so the card offers to
        // hold that user down, and seat 3 then reads 0.
        fragment.onUserItemClick(View(screen), UserInfo(user_id = 10002, nickname = "晚风", type = 3))
        tap(dialog<UserCardDialog>(), "抱下麦")
        TestEnv.await { seatUser("20001", 3) == 0 }
        later()
        fragment.onUserItemClick(View(screen), UserInfo(user_id = 10002, nickname = "晚风"))
        tap(dialog<UserCardDialog>(), "踢出房间")
        TestEnv.await { room("20001").getAsJsonArray("kicked")?.any { it.asInt == 10002 } }
    }

    @Test
    fun aSongFromTheListPlaysIntoTheRoomAndItsPanelStopsIt() {
        // The storage permission is granted before entry, so the music dialog lists the songs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        enter(10001, "20001")
        click(R.id.remote_voice_ctrl_btn)
        // The same button mutes all remote audio and then unmutes it.
        assertTrue(ChatRoomManager.mRtcEngine.isAllRemoteAudioMuted)
        click(R.id.remote_voice_ctrl_btn)
        assertFalse(ChatRoomManager.mRtcEngine.isAllRemoteAudioMuted)
        click(R.id.more_btn)
        tap(dialog<ChattingMoreOperateNewDialog>(), "音乐")
        tap(dialog<MusicDialog>(), "夜曲 - 夜莺")
        // Picking a song hands its URL to the RTC engine as the mixing source.
        assertEquals("http://web.example/music/2.mp3", ChatRoomManager.mRtcEngine.audioMixing)
        assertEquals(listOf(View.VISIBLE, "夜曲"), listOf(view<View>(R.id.music_tv).visibility, text(R.id.music_tv)))

        click(R.id.music_tv)
        val panel = TestEnv.await { ShadowDialog.getLatestDialog() as? OperateMusicDialog }
        val rows = panel.findViewById<LinearLayout>(R.id.rows_ll)
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "关闭音乐" }.performClick()
        assertEquals(null, ChatRoomManager.mRtcEngine.audioMixing)
        assertEquals(View.GONE, view<View>(R.id.music_tv).visibility)

        // the screen made again (turned): the room's page shown still takes the next entry
        screen = run.recreate().get()
        run.newIntent(Intent(screen, NewPartyRoomActivity::class.java))
        // The label reads INVISIBLE here, not GONE as it did after the song was stopped.
        assertEquals(View.INVISIBLE, view<View>(R.id.music_tv).visibility)
    }

    @Test
    fun theRoomSettingsResultTellsTheRoomItsInfoChanged() {
        val guest = TestEnv.Client(server, 10002).also { it.im("joinGroup", "group", "20001") }
        enter(10001, "20001")
        val crashes = ArrayList<Throwable>()
        // Crashes on this thread, where the main looper runs, are collected instead of failing at
        // once, so the test can assert that there were none.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // Request code 101 with RESULT_OK is delivered straight to the fragment, and the room is
        // told that its info changed.
        fragment.onActivityResult(101, Activity.RESULT_OK, null)
        assertEquals(listOf(MsgType.JOIN_CHAT, MsgType.UPDATE_CHAT_INFO), opts(guest.next(2)))
        // the room has no chat history: the kept chat reloads empty, with nothing to scroll to
        TestEnv.await { chat().isEmpty() }
        later()
        // Running the posted work after the reload would surface any crash from scrolling an empty
        // list.
        shadowOf(Looper.getMainLooper()).idle()
        // The handler is cleared so later tests report crashes normally.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun theBannersSendARedPacketOrOpenTheirPageAndTheMenuOpensTheGames() {
        server.state.user(10002).addProperty("diamond", 50)
        enter(10002, "20001")
        val banners = view<LinearLayout>(R.id.banner)
        TestEnv.await { banners.childCount == 3 }
        banners.getChildAt(1).performClick()
        val send = TestEnv.await { ShadowDialog.getLatestDialog() as? SendRedPacketDialog }
        send.findViewById<EditText>(R.id.rp_diamonds_et).setText("20")
        send.findViewById<EditText>(R.id.rp_num_et).setText("2")
        send.findViewById<View>(R.id.rp_send_tv).performClick()
        TestEnv.await { TestEnv.toastText() == "红包已发出" }
        // 50 minus the 20 sent leaves 30.
        assertEquals(30, server.state.user(10002)["diamond"].asInt)
        // The 2 shares stay unopened.
        assertEquals(2, server.state.array("red_packets").last().asJsonObject["left"].asInt)

        // The third banner opens a web page instead of a dialog.
        banners.getChildAt(2).performClick()
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)

        click(R.id.more_btn)
        tap(dialog<ChattingMoreOperateNewDialog>(), "房间游戏")
        // The game dialog lists 8 games.
        assertEquals(8, dialog<RoomGameDialog>().requireView().findViewById<LinearLayout>(R.id.games_ll).childCount)
    }

    @Test
    fun anEmojiGoesToTheRoomAndTheHostGivesASeatACountdown() {
        val guest = TestEnv.Client(server, 10002).also { it.im("joinGroup", "group", "20001") }
        enter(10001, "20001")
        click(R.id.emoji_btn)
        tap(dialog<EmojiDialog>(), "clap")
        // The guest hears the join and then the emoji, whose id is 2.
        val emoji = Gson().fromJson(guest.next(2).last(), MsgBean::class.java)
        assertEquals(listOf(MsgType.EMOJI, 2), listOf(emoji.opt, emoji.emojiBean!!.emoji_id))

        later()
        // Child index 1 is seat 2, and the server keys the countdown by that seat number as "2".
        view<YpMicView>(R.id.mic_rv).getChildAt(1).performClick()
        tap(dialog<MicSeatOperateDialog>(), "麦位倒计时")
        // Picks the third item of the duration list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        TestEnv.await { room("20001").getAsJsonObject("countdowns")?.has("2") }
        val label = view<YpMicView>(R.id.mic_rv).getChildAt(1).findViewById<TextView>(R.id.mic_countdown_tv)
        TestEnv.await { label.visibility == View.VISIBLE }
        val shown = label.text.toString()
        // A fresh countdown shows a value below one minute in "mm:ss" form.
        assertTrue(shown.startsWith("00:5"))
        // Each poll advances the clock a second. The fixed "mm:ss" form lets a plain string
        // comparison show that the value went down.
        TestEnv.await { later(); label.text.toString() < shown }

        later()
        view<YpMicView>(R.id.mic_rv).getChildAt(1).performClick()
        tap(dialog<MicSeatOperateDialog>(), "取消倒计时")
        TestEnv.await { label.visibility == View.GONE }
        // Cancelling removes the seat's key from the server, not just the label.
        assertFalse(room("20001").getAsJsonObject("countdowns").has("2"))
    }
}

