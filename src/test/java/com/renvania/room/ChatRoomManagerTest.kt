/*
 * Exercises the ChatRoomManager singleton against TestEnv's fake server, its IM groups and the
 * fake Agora engine. Covered are entering rooms (with password, owner switching, pre-listening and
 * reconnect), leaving, seats and moderation, sent and received messages, window state and audio
 * settings. setUp registers callbacks that turn each room-screen notification into a string in
 * told, and join results collect in results. Other users are TestEnv.Client objects that call the
 * server API, join IM groups, send with say and read their deliveries with next. Room state is
 * read straight from server.state. tearDown unregisters, leaves any room and clears the session,
 * since the singleton's state would otherwise carry into the next test.
 */
package com.renvania.room

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renvania.base.RoomPwdDialog
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.ContextHolder
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.gift.GiftManager
import com.renvania.room.callback.ChatRoomCallBack
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.callback.ChatRoomOnLiveFinishCallBack
import com.renvania.room.callback.ChatRoomUpdateViewCallBack
import com.renvania.room.ui.callback.RecordVolumeObservable
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import io.agora.rtc.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatRoomManagerTest {

    @get:Rule
    val server = TestEnv.Server()

    /** What the room screen was told: "<update code> <opt>" for each update, "leave", "emoji", "finish". */
    private val told = ArrayList<String>()

    /** Each join result: "ok" or the failure message. */
    private val results = ArrayList<String>()


    /**
     * Shared by every join call. Each outcome is appended, so tests clear results before a call
     * and read the first entry.
     */
    private val result = object : JoinChatCallBack {
        override fun onSuccess() {
            results.add("ok")
        }

        override fun onFail(msg: String) {
            results.add(msg)
        }
    }

    /**
     * Read on each access, so it always gives the manager's current engine.
     */
    private val engine get() = ChatRoomManager.mRtcEngine
    /**
     * Built on first use inside a test body, after the server rule is already running.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        ChatRoomManager.register(object : ChatRoomCallBack() {
            override fun onLeave() {
                told.add("leave")
            }

            override fun onEmoji() {
                told.add("emoji")
            }
        }, object : ChatRoomUpdateViewCallBack {
            // The list overload passes each message to the single-message overload, so told gets
            // one entry per message either way.
            override fun onMsgUpdate(type: Int, msgs: ArrayList<MsgBean>) = msgs.forEach { onMsgUpdate(type, it) }

            override fun onMsgUpdate(type: Int, msg: MsgBean) {
                told.add("$type ${msg.opt}")
            }
        }, object : ChatRoomOnLiveFinishCallBack {
            override fun onLiveFinish() {
                told.add("finish")
            }
        })
    }

    @After
    fun tearDown() {
        ChatRoomManager.unregister()
        if (ChatRoomManager.getRoomId().isNotEmpty()) ChatRoomManager.leaveChat()
        ChatRoomManager.disPatchLeaveRoom()
        UserSession.clear()
    }

    /** How many room screens the app opened since the last call. */
    private fun roomScreens() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .count { it.component?.className == NewPartyRoomActivity::class.java.name }

    /**
     * Returns the server's live JsonObject, so changes to it change server state; the reconnect
     * test relies on that.
     */
    private fun room(id: String): JsonObject = server.state.find("rooms", "room_id", id)

    /**
     * A room without that list reads as empty.
     */
    private fun ids(room: String, list: String) = room(room).getAsJsonArray(list)?.map { it.asInt } ?: emptyList()

    /**
     * Seats count from 1 while the mics array counts from 0. The tests below expect user_id 0 for
     * an empty seat and -1 after a seat is locked.
     */
    private fun seatUser(room: String, seat: Int) = room(room).getAsJsonArray("mics")[seat - 1].asJsonObject["user_id"].asInt

    /** Joins [roomId] through the manager and waits for the result. */
    private fun join(roomId: String): String {
        results.clear()
        ChatRoomManager.joinChat(activity, roomId, result)
        // Waits until the callback has given its first result and returns it.
        return TestEnv.await { results.firstOrNull() }
    }

    /** The app signed in as [userId], in room [roomId]. */
    private fun enter(userId: Int, roomId: String) {
        server.signInWithIm(userId)
        assertEquals("ok", join(roomId))
        // Cleared so later assertions see only what happens after entering.
        told.clear()
    }

    /** Another user's client, in the IM group of [roomId]. */
    private fun member(userId: Int, roomId: String) = TestEnv.Client(server, userId).also { it.im("joinGroup", "group", roomId) }

    /** An IM message of the app as another client sends it. */
    private fun bean(opt: MsgType, chatId: String = "20001", build: MsgBean.() -> Unit = {}) = MsgBean(opt, "", chatId, chatId,
        giftBean = MsgGiftBean(), fromUserInfo = UserInfo(user_id = 10001, nickname = "星河")).apply(build)

    /**
     * Serialises the message the way another client puts it on the IM group.
     */
    private fun msg(opt: MsgType, chatId: String = "20001", build: MsgBean.() -> Unit = {}): String = Gson().toJson(bean(opt, chatId, build))

    private fun opts(texts: List<String>) = texts.map { Gson().fromJson(it, MsgBean::class.java).opt }

    /**
     * MainActivity with skipType 1 and a room id enters that room by itself; the await ends once
     * the room info has been loaded.
     */
    @Test
    fun theMainScreenEntersTheRoomOnTheServerImAndRtcThenAsksForTheRoomScreen() {
        server.signInWithIm(10002)
        Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("skipType", 1).putExtra("roomid", "20001")).setup()
        TestEnv.await { ChatRoomManager.mChatRoomInfo }

        assertEquals(listOf(10002), ids("20001", "online"))
        assertTrue(server.state.imGroups["10002"]!!.contains("20001"))
        // As a plain member the user joins the channel as audience, with the server giving host
        // 10001 and user role 0.
        assertEquals(listOf("20001", "rtc-20001-10002-1"), listOf(engine.channel, engine.token))
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engine.clientRole)
        assertEquals(listOf("20001", 10001, 0), listOf(ChatRoomManager.getRoomId(), ChatRoomManager.getRoomHostUid(), ChatRoomManager.getUserRole()))
        assertEquals("星河的派对", ChatRoomManager.mChatRoomInfo!!.host_info.name)
        assertEquals(8, ChatRoomManager.mChatRoomInfo!!.mic_list!!.size)
        assertTrue(ContextHolder.inRoom && ContextHolder.currentRoom == "20001")
        // roomScreens drains started intents until null, so this count covers only what this test
        // has started.
        assertEquals(1, roomScreens())
    }

    @Test
    fun anEmptyIdFailsASecondTapWhileEnteringIsIgnoredAndTheSameRoomOpensAtOnce() {
        server.signInWithIm(10002)
        // An empty room id fails through the callback.
        assertEquals("房间ID不能为空", join(""))

        results.clear()
        ChatRoomManager.joinChat(activity, "20001", result)
        // The second call comes while the first join is still running and is dropped. Only one
        // result arrives, and nobody shows as online in 20003.
        ChatRoomManager.joinChat(activity, "20003", result)
        TestEnv.await { results.isNotEmpty() }
        assertEquals(listOf("ok"), results)
        assertEquals(emptyList<Int>(), ids("20003", "online"))

        assertEquals(1, roomScreens())
        results.clear()
        // Joining the room the user is already in answers ok before the call returns. It starts
        // the room screen once more, since the count restarts at every roomScreens call.
        ChatRoomManager.joinChat(activity, "20001", result)
        assertEquals(listOf("ok"), results)
        assertEquals(1, roomScreens())
    }

    /**
     * Waits until the latest dialog is a RoomPwdDialog and returns it.
     */
    private fun passwordDialog() = TestEnv.await { ShadowDialog.getLatestDialog() as? RoomPwdDialog }

    /**
     * Types the password into pwd_et and confirms with ensure_tv.
     */
    private fun RoomPwdDialog.type(pwd: String) {
        findViewById<EditText>(R.id.pwd_et).setText(pwd)
        findViewById<View>(R.id.ensure_tv).performClick()
    }

    /**
     * Room 20002 asks for a password. Cancel, a wrong password and the right one each give a
     * different result, and only the last one enters.
     */
    @Test
    fun aLockedRoomAsksForItsPasswordAndLetsInOnlyWithTheRightOne() {
        server.signInWithIm(10001)
        results.clear()
        ChatRoomManager.joinChat(activity, "20002", result)
        passwordDialog().findViewById<View>(R.id.cancel_tv).performClick()
        assertEquals("已取消进入房间", TestEnv.await { results.firstOrNull() })

        // Resetting the latest dialog keeps the next await from picking up the dialog that was
        // just used.
        ShadowDialog.reset()
        results.clear()
        ChatRoomManager.joinChat(activity, "20002", result)
        passwordDialog().type("0000")
        assertEquals("房间密码错误", TestEnv.await { results.firstOrNull() })

        ShadowDialog.reset()
        results.clear()
        ChatRoomManager.joinChat(activity, "20002", result)
        passwordDialog().type("1234")
        assertEquals("ok", TestEnv.await { results.firstOrNull() })
        assertEquals(listOf("20002", "20002"), listOf(ChatRoomManager.getRoomId(), engine.channel))
        assertEquals(listOf(10001), ids("20002", "online"))
    }

    /**
     * User 10001 owns 20001. Cancelling the confirmation changes nothing. Confirming closes 20001
     * on the server, sends DELETE_GROUP to the guest, and enters 20003 with room type 2 and host
     * 10003.
     */
    @Test
    fun anOwnerSwitchingRoomsConfirmsThenTheOwnRoomClosesForEveryone() {
        enter(10001, "20001")
        val guest = member(10002, "20001")

        results.clear()
        ChatRoomManager.joinChat(activity, "20003", result)
        val dialog = TestEnv.await { ShadowDialog.getLatestDialog() as? ConfirmDialog }
        dialog.findViewById<View>(R.id.cancel_tv).performClick()
        assertEquals(listOf("20001", "20001"), listOf(ChatRoomManager.getRoomId(), engine.channel))

        ShadowDialog.reset()
        ChatRoomManager.joinChat(activity, "20003", result)
        TestEnv.await { ShadowDialog.getLatestDialog() as? ConfirmDialog }.findViewById<View>(R.id.ensure_tv).performClick()
        assertEquals("ok", TestEnv.await { results.firstOrNull() })
        assertTrue(room("20001")["closed"].asBoolean)
        assertEquals(listOf(MsgType.DELETE_GROUP), opts(guest.next()))
        assertEquals(listOf("20003", "20003", 2), listOf(ChatRoomManager.getRoomId(), engine.channel, ChatRoomManager.mRoomType))
        assertEquals(10003, ChatRoomManager.getRoomHostUid())
    }

    @Test
    fun anOwnerCreatingTheRoomOpensItsImGroupAndSpeaksAsItsHost() {
        server.signInWithIm(10001)
        // Creating the room also creates an IM group whose id is the room id, and the creator
        // becomes a broadcaster after a short wait.
        ChatRoomManager.createRoom(activity, 0, "20001", "rtc-20001-10001-2", result)
        assertEquals("ok", TestEnv.await { results.firstOrNull() })
        assertTrue("20001" in server.state.imGroupIds)
        assertEquals("20001", engine.channel)
        assertTrue(ChatRoomManager.isRoomHost())
        TestEnv.await { engine.clientRole == Constants.CLIENT_ROLE_BROADCASTER }
        assertEquals(1, roomScreens())
    }

    @Test
    fun preListeningJoinsTheRadioChannelAsAudienceUnlessThereIsNoHostOrTheUserIsInARoom() {
        server.signInWithIm(10002)
        // A host uid of 0 fails with a message. A real host uid joins the channel as audience with
        // the audience token but sets no room id.
        ChatRoomManager.advanceJoinAgoraChannel(activity, "20003", 0, result)
        ChatRoomManager.advanceJoinAgoraChannel(activity, "20003", 10003, result)
        TestEnv.await { results.size == 2 }
        assertEquals(listOf("当前暂无主持", "ok"), results)
        assertEquals(listOf("20003", "rtc-20003-10002-1", Constants.CLIENT_ROLE_AUDIENCE), listOf(engine.channel, engine.token, engine.clientRole))
        assertEquals("", ChatRoomManager.getRoomId())

        assertEquals("ok", join("20001"))
        assertEquals("20001", engine.channel)
        // Once disPatchInRoom marks the user as in the room, pre-listening to the same room or to
        // another one fails before the call returns, each with its own message.
        ChatRoomManager.disPatchInRoom()
        results.clear()
        ChatRoomManager.advanceJoinAgoraChannel(activity, "20001", 10001, result)
        ChatRoomManager.advanceJoinAgoraChannel(activity, "20003", 10003, result)
        assertEquals(listOf("您已在该房间", "您正在其他房间热聊中，无法收听该房间声音~"), results)
    }

    @Test
    fun reconnectingPutsTheUserBackInTheRoomWhileItIsOpen() {
        enter(10002, "20001")
        // Removing the user from the server's online list makes it look as if the user dropped
        // out; reconnection must add them back.
        room("20001").getAsJsonArray("online").remove(0)
        results.clear()
        ChatRoomManager.reconnection(activity, "20001", result)
        assertEquals("ok", TestEnv.await { results.firstOrNull() })
        assertEquals(listOf(10002), ids("20001", "online"))

        // Owner 10001 closes the room through the API, so the next reconnection fails.
        assertEquals(0, TestEnv.Client(server, 10001).api("sociatyChatClose", "chatId", "20001")["code"].asInt)
        results.clear()
        ChatRoomManager.reconnection(activity, "20001", result)
        assertEquals("房间不存在或已关闭", TestEnv.await { results.firstOrNull() })
    }

    @Test
    fun leavingLeavesRtcTheServerAndTheImGroupAndTheRoomHearsOfIt() {
        enter(10002, "20001")
        val owner = member(10001, "20001")
        // Without a callback, leaving empties the channel and room id, tells the screen "leave"
        // and sends one LEVEL_CHAT from 10002 to the room.
        ChatRoomManager.leaveChat()

        assertEquals(listOf(null, ""), listOf(engine.channel, ChatRoomManager.getRoomId()))
        assertEquals(listOf("leave"), told)
        assertFalse(ContextHolder.inRoom)
        val left = Gson().fromJson(owner.next().single(), MsgBean::class.java)
        assertEquals(listOf(MsgType.LEVEL_CHAT, 10002), listOf(left.opt, left.fromUserInfo.user_id))
        assertEquals(emptyList<Int>(), ids("20001", "online"))
        // The IM group exit is awaited separately because it completes after leaveChat returns.
        TestEnv.await { server.state.imGroups["10002"]?.contains("20001") == false }

        // leaving with a callback: told once the server has it (at once when in no room)
        assertEquals("ok", join("20001"))
        val done = ArrayList<String>()
        ChatRoomManager.leaveChat(object : ChatRoomLeaveRoomCallBack {
            override fun onLeave() {
                done.add(ChatRoomManager.getRoomId())
            }
        })
        // In a room, the callback does not run before leaveChat returns. When it does run, the
        // room id is already empty.
        assertEquals(emptyList<String>(), done)
        TestEnv.await { done.size == 1 }
        ChatRoomManager.leaveChat(object : ChatRoomLeaveRoomCallBack {
            override fun onLeave() {
                done.add("none")
            }
        })
        // In no room, the callback runs before leaveChat returns.
        assertEquals(listOf("", "none"), done)
    }

    @Test
    fun theRoomWindowStateReachesItsListeners() {
        val states = ArrayList<String>()
        val listener = object : RoomWindowCallback {
            override fun onShow() {
                states.add("show")
            }

            override fun onHide() {
                states.add("hide")
            }

            override fun onDestroy() {
                states.add("destroy")
            }
        }
        enter(10002, "20001")
        ChatRoomManager.addMonitor(listener)
        // Joining alone does not count as being in the room; disPatchInRoom is what sets it.
        assertFalse(ChatRoomManager.isInRoom())
        ChatRoomManager.disPatchInRoom()
        assertTrue(ChatRoomManager.isInRoom())
        ChatRoomManager.disPatchMinWindow()
        assertEquals(RoomStatus.status_min_window, ChatRoomManager.roomStatus)
        ChatRoomManager.leaveChat()
        assertFalse(ChatRoomManager.isInRoom())
        ChatRoomManager.removeMonitor(listener)
        ChatRoomManager.disPatchInRoom()
        // disPatchInRoom is heard as hide, disPatchMinWindow as show and leaving as destroy. After
        // removeMonitor, a further dispatch adds nothing.
        assertEquals(listOf("hide", "show", "destroy"), states)
    }

    @Test
    fun aKickArrivingThroughImMakesTheUserLeaveAndKeepsThemOut() {
        enter(10002, "20001")
        val owner = TestEnv.Client(server, 10001)
        // The kick is made on the server first, and the user data it returns becomes the message's
        // target.
        val kicked = owner.api("kickOut", "chatId", "20001", "userId", "10002")["data"].asJsonObject
        owner.say("20001", msg(MsgType.KICK_OUT) { toUserInfo = Gson().fromJson(kicked, UserInfo::class.java) })

        TestEnv.await { told.contains("leave") }
        assertEquals("您已被房主请出房间", TestEnv.toastText())
        assertEquals(listOf(null, ""), listOf(engine.channel, ChatRoomManager.getRoomId()))
        // The server refuses to let the kicked user back in.
        assertEquals("您已被踢出该房间", join("20001"))
    }

    @Test
    fun aClosedRoomOrTheSystemsLeaveMakesEveryoneLeave() {
        enter(10001, "20001")
        val manager = TestEnv.Client(server, 10003)
        // User 10003 has role 1 in this room, as another test shows. Its DELETE_GROUP makes the
        // screen get "leave" and then "finish".
        manager.say("20001", msg(MsgType.DELETE_GROUP))
        TestEnv.await { told.contains("finish") }
        assertEquals(listOf("leave", "finish"), told)
        assertEquals("房间已关闭", TestEnv.toastText())
        assertEquals(listOf(null, ""), listOf(engine.channel, ChatRoomManager.getRoomId()))
        // The stored profile's room_status becomes 1 after the room closes.
        assertEquals(1, AppSettings.getUserInfo()!!.room_status)

        assertEquals("ok", join("20003"))
        told.clear()
        // A LEVEL_CHAT from uid 1 makes this user leave as well, after the screen gets update 1
        // for the message.
        manager.say("20003", msg(MsgType.LEVEL_CHAT, "20003") { fromUserInfo = UserInfo(user_id = 1) })
        TestEnv.await { told.contains("leave") }
        assertEquals(listOf("1 LEVEL_CHAT", "leave"), told)
        assertEquals("", ChatRoomManager.getRoomId())
    }

    @Test
    fun takingASeatMakesTheUserABroadcasterWhoMutesAndLeavesIt() {
        enter(10002, "20001")
        val owner = member(10001, "20001")

        // Position -1 here puts the user on seat 1. The screen gets updates 1 and 3, and the owner
        // hears one UP_TO_MIC.
        ChatRoomManager.micCtrl(activity, -1, false)
        TestEnv.await { engine.clientRole == Constants.CLIENT_ROLE_BROADCASTER }
        assertEquals(listOf(1, 10002), listOf(ChatRoomManager.getMicPosition(), seatUser("20001", 1)))
        assertEquals(listOf("1 UP_TO_MIC", "3 UP_TO_MIC"), told)
        assertEquals(listOf(MsgType.UP_TO_MIC), opts(owner.next()))

        // openMic while seated mutes local audio and sets the seat's status to 1, after which the
        // mic reads as disabled.
        ChatRoomManager.openMic(activity)
        TestEnv.await { engine.isLocalAudioMuted }
        assertEquals(1, room("20001").getAsJsonArray("mics")[0].asJsonObject["status"].asInt)
        assertFalse(ChatRoomManager.isMicEnable())

        // Position 0 leaves the seat. The owner hears MIC_CTRL and then DOWN_FROM_MIC, in that
        // order.
        ChatRoomManager.micCtrl(activity, 0, false)
        TestEnv.await { engine.clientRole == Constants.CLIENT_ROLE_AUDIENCE && ChatRoomManager.getMicPosition() == 0 }
        assertEquals(0, seatUser("20001", 1))
        assertEquals(listOf(MsgType.MIC_CTRL, MsgType.DOWN_FROM_MIC), opts(owner.next(2)))
    }

    @Test
    fun inAnInviteOnlyRoomAUserAppliesOrIsInvitedAndTheHostsAnswerSeatsThem() {
        enter(10002, "20001")
        val owner = member(10001, "20001")
        // After way 1 is set, a plain seat request is refused with a toast.
        owner.api("changeRoomWay", "chatId", "20001", "way", "1")
        ChatRoomManager.micCtrl(activity, -1, false)
        TestEnv.await { TestEnv.toastText() == "当前房间仅邀请上麦" }

        // applyMic queues the user on the server, and the owner receives APPLY_MIC with content
        // "1".
        ChatRoomManager.applyMic(activity)
        TestEnv.await { ChatRoomManager.isApplyMic }
        assertEquals(listOf(10002), ids("20001", "queue"))
        val applied = Gson().fromJson(owner.next().single(), MsgBean::class.java)
        assertEquals(listOf(MsgType.APPLY_MIC, "1"), listOf(applied.opt, applied.content))

        // The owner accepts on the server with type 1, and the APPLY_MIC_AGREE message then seats
        // the user on seat 1 and clears isApplyMic.
        val seated = owner.api("applyMicOpt", "chatId", "20001", "userId", "10002", "type", "1")["data"].asJsonObject
        owner.say("20001", msg(MsgType.APPLY_MIC_AGREE) { toUserInfo = Gson().fromJson(seated, UserInfo::class.java) })
        TestEnv.await { engine.clientRole == Constants.CLIENT_ROLE_BROADCASTER }
        assertEquals(listOf(1, false), listOf(ChatRoomManager.getMicPosition(), ChatRoomManager.isApplyMic))

        ChatRoomManager.micCtrl(activity, 0, false)
        TestEnv.await { ChatRoomManager.getMicPosition() == 0 }
        told.clear()
        // The owner invites on the server with operate -1. The invite reaches the screen as update
        // 0, and micCtrl's extra true argument takes the seat.
        owner.api("micCtrl4Host", "chatId", "20001", "userId", "10002", "operate", "-1")
        owner.say("20001", msg(MsgType.INVITE_TO_MIC) { toUserInfo = UserInfo(user_id = 10002) })
        TestEnv.await { "0 INVITE_TO_MIC" in told }
        ChatRoomManager.micCtrl(activity, -1, false, true)
        TestEnv.await { ChatRoomManager.getMicPosition() == 1 }
    }

    @Test
    fun theOwnerInvitesForcesDownLocksBansMutesCountsDownKicksAndClosesTheRoom() {
        enter(10001, "20001")
        val guest = TestEnv.Client(server, 10002)
        // The guest enters only through the API and IM group, so its client just listens to what
        // the owner's calls send.
        guest.api("joinChatRoom", "chatId", "20001", "password", "")
        guest.im("joinGroup", "group", "20001")
        val guestInfo = UserInfo(user_id = 10002, nickname = "晚风")
        fun heard(n: Int) = opts(guest.next(n))

        ChatRoomManager.micCtrl4Host(activity, guestInfo)
        assertEquals(listOf(MsgType.INVITE_TO_MIC), heard(1))
        assertEquals(listOf(10002), ids("20001", "invited"))
        guest.api("micCtrl", "chatId", "20001", "way", "-1")
        // The same call with type 1 on the target removes the guest from the seat instead of
        // inviting them.
        ChatRoomManager.micCtrl4Host(activity, guestInfo.copy(type = 1))
        assertEquals(listOf(MsgType.REMOVE_MIC), heard(1))
        assertEquals(0, seatUser("20001", 1))

        ChatRoomManager.lockMic(activity, -1, UserInfo(), 2)
        ChatRoomManager.banMic(activity, 3, UserInfo())
        ChatRoomManager.clearMike(activity, 9)
        ChatRoomManager.banUser4Host(activity, guestInfo, 10)
        // The four results are compared as a set, so their order is not checked.
        assertEquals(setOf(MsgType.LOCK_MIC, MsgType.BAN_MIC, MsgType.CLEAR_MIKE, MsgType.BAN_USER_WORD), heard(4).toSet())
        // Seat 2 is locked (user_id -1) and seat 3 has status 2. The locked seat then refuses the
        // guest, and the guest's speak flag becomes 1.
        assertEquals(-1, seatUser("20001", 2))
        assertEquals(2, room("20001").getAsJsonArray("mics")[2].asJsonObject["status"].asInt)
        assertEquals("麦已上锁，无法上麦", guest.api("micCtrl", "chatId", "20001", "way", "2")["msg"].asString)
        assertEquals(1, guest.api("getChatRoomInfo", "chatId", "20001")["data"].asJsonObject["user_status"].asJsonObject["speak"].asInt)

        ChatRoomManager.openFreeMicUp(activity)
        assertEquals(listOf(MsgType.UPDATE_CHAT_INFO), heard(1))
        // openFreeMicUp sets chatMode and the room's way to 1 and sends UPDATE_CHAT_INFO.
        assertEquals(listOf(1, 1), listOf(ChatRoomManager.chatMode, room("20001")["way"].asInt))
        ChatRoomManager.closeChat(1)
        assertEquals(listOf(MsgType.CLOSE_CHAT), heard(1))
        assertEquals(listOf(1, 1), listOf(ChatRoomManager.mCloseChat, room("20001")["screen"].asInt))
        // Reads the next message's content as a JSON map from seat to remaining time and keeps
        // only whether each value is above zero.
        fun countdowns() = Gson().fromJson(Gson().fromJson(guest.next().single(), MsgBean::class.java).content, JsonObject::class.java)
            .entrySet().associate { it.key to (it.value.asLong > 0) }
        ChatRoomManager.setWheatDownTime("{\"1\":30,\"2\":60}")
        assertEquals(mapOf("1" to true, "2" to true), countdowns())
        // Cancelling seat 2 leaves seat 1's countdown above zero and seat 2's at zero or below.
        ChatRoomManager.cancelWheatDownTime(2)
        assertEquals(mapOf("1" to true, "2" to false), countdowns())
        ChatRoomManager.setUserRole(1, guestInfo)
        assertEquals(listOf(MsgType.ROLE_SET), heard(1))

        ChatRoomManager.kickOut(activity, guestInfo)
        assertEquals(listOf(MsgType.KICK_OUT), heard(1))
        assertEquals(listOf(10002), ids("20001", "kicked"))
        // Closing the room sends DELETE_GROUP, marks the room closed on the server and ends with
        // "finish" on the screen and an empty room id.
        ChatRoomManager.closeLiveForManager(activity, "")
        assertEquals(listOf(MsgType.DELETE_GROUP), heard(1))
        assertTrue(room("20001")["closed"].asBoolean)
        TestEnv.await { told.contains("finish") }
        assertEquals("", ChatRoomManager.getRoomId())
    }

    /**
     * Checks that a user may control only lower roles: a manager cannot kick the owner, a plain
     * member cannot close chat or lock a seat, and a ban keeps the mic off.
     */
    @Test
    fun onlyRolesAboveTheTargetsMayControlItAndABannedMicStaysOff() {
        enter(10003, "20001")
        // User 10003 is a manager with role 1, yet the kick of owner 10001 is refused with a
        // toast.
        assertEquals(listOf(1, true), listOf(ChatRoomManager.getUserRole(), ChatRoomManager.isRoomManager()))
        ChatRoomManager.kickOut(activity, UserInfo(user_id = 10001))
        TestEnv.await { TestEnv.toastText() == "您没有该权限" }
        ChatRoomManager.leaveChat()
        UserSession.clear()

        enter(10002, "20001")
        assertEquals(0, ChatRoomManager.getUserRole())
        // closeChat by a plain member fails with a toast before the call returns. lockMic's
        // refusal comes later, and seat 2 stays empty.
        ChatRoomManager.closeChat(1)
        assertEquals("您没有该权限哦", TestEnv.toastText())
        ChatRoomManager.lockMic(activity, -1, UserInfo(), 2)
        TestEnv.await { TestEnv.toastText() == "您没有该权限" }
        assertEquals(0, seatUser("20001", 2))

        val manager = TestEnv.Client(server, 10003)
        ChatRoomManager.micCtrl(activity, 1, false)
        TestEnv.await { ChatRoomManager.getMicPosition() == 1 }
        // The server also refuses the manager's own API kick of the owner with a non-zero code.
        assertEquals(1040, manager.api("kickOut", "chatId", "20001", "userId", "10001")["code"].asInt)
        // The seat ban made on the server is sent as BAN_MIC. It mutes local audio, and openMic
        // then refuses with a toast instead of unmuting.
        val banned = manager.api("chatBarley", "chatId", "20001", "userId", "10002", "micWay", "1")["data"].asJsonObject
        manager.say("20001", msg(MsgType.BAN_MIC) { toUserInfo = Gson().fromJson(banned, UserInfo::class.java) })
        TestEnv.await { engine.isLocalAudioMuted }
        ChatRoomManager.openMic(activity)
        assertEquals("您已被房主禁麦", TestEnv.toastText())
    }

    @Test
    fun sentMessagesShowAtOnceAndReachTheRoomsImGroup() {
        enter(10002, "20001")
        val owner = member(10001, "20001")
        // Emptied so the word list holds only this test's messages.
        ChatRoomManager.setWordList(ArrayList())

        // Own text shows at once as updates 1 and 2 and enters the word list. The owner then
        // receives it with this user's nickname and room id.
        ChatRoomManager.sendText("大家好")
        assertEquals(listOf("1 TEXT_MSG", "2 TEXT_MSG"), told)
        assertEquals(listOf("大家好"), ChatRoomManager.getWordList().map { it.content })
        val sent = Gson().fromJson(owner.next().single(), MsgBean::class.java)
        assertEquals(listOf(MsgType.TEXT_MSG, "大家好", "晚风", "20001"), listOf(sent.opt, sent.content, sent.fromUserInfo.nickname, sent.chatId))

        // Sending an emoji disables further emoji taps until three seconds of main-looper time
        // have passed.
        ChatRoomManager.sendEmoji(EmojiItemBean(2, 7))
        assertFalse(ChatRoomManager.isEmojiClickEnable)
        assertEquals("emoji", told[2])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(ChatRoomManager.isEmojiClickEnable)
        assertEquals(listOf(MsgType.EMOJI), opts(owner.next()))
    }

    @Test
    fun othersMessagesReachTheRoomScreenByKind() {
        enter(10002, "20001")
        val owner = TestEnv.Client(server, 10001)
        val me = UserInfo(user_id = 10002, nickname = "晚风")
        val other = UserInfo(user_id = 10003, nickname = "夜莺", type = 2)
        // The big-group id carries server-wide broadcasts. Cases built with it are sent to that
        // group instead of room 20001, and the owner joins it first.
        val all = AppSettings.loadImDevelopBean().imBigGroupID
        GiftManager.queue.clear()
        ChatRoomManager.setWordList(ArrayList())
        // each message with what the room screen is told: update codes (of its own opt unless named)
        val cases = listOf<Pair<MsgBean, String>>(
            bean(MsgType.TEXT_MSG, "20009") to "",
            bean(MsgType.TEXT_MSG) to "1, 2",
            bean(MsgType.COLLECT_TIP) to "",
            bean(MsgType.JOIN_CHAT) { fromUserInfo.effects = 1 } to "2, 0",
            bean(MsgType.JOIN_CHAT) { fromUserInfo.mystery = 1 } to "0",
            bean(MsgType.UP_TO_MIC) { fromUserInfo.type = 1 } to "1",
            bean(MsgType.DOWN_FROM_MIC) to "1",
            bean(MsgType.MIC_CTRL) to "1, 3",
            bean(MsgType.LOCK_MIC) to "1",
            bean(MsgType.REFRESH_MIC) to "1",
            bean(MsgType.REFRESH_MIKE) to "1",
            bean(MsgType.SET_MIC_COUNT_DOWN) to "1",
            bean(MsgType.CLEAR_MIKE) to "1",
            bean(MsgType.APPLY_MIC) to "15, 3",
            bean(MsgType.APPLY_MIC_AGREE) { toUserInfo = other } to "15, 1, 3",
            bean(MsgType.APPLY_MIC_DENY) to "15, 3",
            bean(MsgType.INVITE_TO_MIC) { toUserInfo = other } to "",
            bean(MsgType.BAN_MIC) { toUserInfo = other } to "1",
            bean(MsgType.BAN_USER_MIC) { toUserInfo = other } to "1",
            bean(MsgType.BAN_USER_WORD) { toUserInfo = me.copy(speak = 1) } to "2",
            bean(MsgType.KICK_OUT) { toUserInfo = other } to "1",
            bean(MsgType.REMOVE_MIC) { toUserInfo = me } to "3, 1 DOWN_FROM_MIC, 3 DOWN_FROM_MIC, 1",
            bean(MsgType.LEVEL_CHAT) to "1",
            bean(MsgType.ROLE_SET) { toUserInfo = me.copy(user_role = 1) } to "4",
            bean(MsgType.ROLE_SET) { toUserInfo = other } to "",
            bean(MsgType.UPDATE_CHAT_INFO) to "4",
            bean(MsgType.HOST_DOWN_FROM_MIC) { toUsers = listOf(10001) } to "1",
            bean(MsgType.BIG_EGG_GIFT) to "16",
            bean(MsgType.GIFT) to "2, 0",
            bean(MsgType.GIFT) { giftBean!!.giftType = 4 } to "12",
            bean(MsgType.RED_PACKET_MSG) to "2, 13",
            bean(MsgType.EMOJI) { emojiBean = EmojiItemBean(1, 105) } to "1, 0",
            bean(MsgType.EMOJI) { emojiBean = EmojiItemBean(1, 120) } to "1, 0",
            bean(MsgType.EMOJI) { emojiBean = EmojiItemBean(2, 7) } to "1, 0, 2",
            bean(MsgType.CLEAR_CHAT) to "2",
            bean(MsgType.CLOSE_CHAT) to "2, 10",
            bean(MsgType.EMOJI) { emojiBean = EmojiItemBean(2, 7) } to "1, 0",
            bean(MsgType.OPEN_CHAT) to "2",
            bean(MsgType.GUARD_BUY_SUCCESS) to "2",
            bean(MsgType.WINNING_MSG) { giftBean!!.giftPrice = 6000 } to "2",
            bean(MsgType.BIG_WINNING_MSG, all) { giftBean!!.giftPrice = 300 } to "",
            bean(MsgType.RED_PACKET_BOARDCAST, all) to "",
            bean(MsgType.FULL_SERVICE_GIFT, all) { giftBean!!.giftType = 10 } to "",
            bean(MsgType.FULL_SERVICE_SMALL_GIFT, all) to "",
            bean(MsgType.GAME_CB_FULL_SERVICE_PUT, all) to "",
            bean(MsgType.GAME_CB_FULL_SERVICE_REWARD, all) to "",
            bean(MsgType.GAME_XY_ARRIVE_SERVICE_REWARD, all) to "",
            bean(MsgType.GAME_XY_FULL_SERVICE_REWARD, all) to "",
            bean(MsgType.FULL_OPEN_GUARD, all) to "",
            bean(MsgType.FULL_SERVICE_MSG, all) { type = 1 } to "",
            bean(MsgType.FULL_RECHARGE, all) { recharge_info = MsgBean.RechargeInfo(100, "夜莺") } to "",
            bean(MsgType.NOBLE_PAYMENT_BROADCAST, all) to "",
            bean(MsgType.SUPER_NOBLE_NOTICE, all) to ""
        )
        owner.im("joinGroup", "group", all)
        // Messages are sent in list order, so told is expected in that order too. The 20009 case
        // is for another room and adds nothing.
        cases.forEach { (msg, _) -> owner.say(if (msg.chatId == all) all else "20001", Gson().toJson(msg)) }
        // Waiting for all fourteen GiftManager entries ensures the later messages have been
        // handled.
        TestEnv.await { GiftManager.queue.size == 14 }
        // Two seconds of main-looper time run delayed work; the two trailing "2 EMOJI" updates
        // arrive only after all cases.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Each code becomes "<code> <opt>" unless it already names one, like "1 DOWN_FROM_MIC".
        // For example, "1, 2" on the second case gives "1 TEXT_MSG" and "2 TEXT_MSG".
        val expected = cases.flatMap { (msg, codes) ->
            codes.split(", ").filter { it.isNotEmpty() }.map { if (" " in it) it else "$it ${msg.opt}" }
        } + listOf("2 EMOJI", "2 EMOJI")
        assertEquals(expected, told)
        // The word list holds nothing from before CLEAR_CHAT, which was sent just before
        // CLOSE_CHAT.
        assertEquals(listOf(MsgType.CLOSE_CHAT, MsgType.OPEN_CHAT, MsgType.GUARD_BUY_SUCCESS, MsgType.WINNING_MSG, MsgType.EMOJI,
            MsgType.EMOJI), ChatRoomManager.getWordList().map { it.opt })
        // The entry names match the fourteen queue entries awaited above, in arrival order.
        assertEquals(listOf("entry", "winning", "topNotify", "fullServiceGift", "fullService", "topNotify", "topNotify", "topNotify",
            "topNotify", "guardOpen", "fullServiceMsg", "recharge", "noblePayment", "nobleOnline"), GiftManager.queue.map { it.first })
        // speak 1 comes from the BAN_USER_WORD aimed at this user, and mCloseChat is back to 0
        // because OPEN_CHAT followed CLOSE_CHAT.
        assertEquals(listOf(1, 0), listOf(ChatRoomManager.getStatusBean().speak, ChatRoomManager.mCloseChat))
        assertEquals("你被禁言了", TestEnv.toastText())

        // the user's own follow tip shows
        ChatRoomManager.sendMsg(MsgType.COLLECT_TIP, "", "20001")
        // A COLLECT_TIP sent by this user shows as update 2, while the same opt from another user
        // showed nothing.
        assertEquals("2 COLLECT_TIP", told.last())
    }

    @Test
    fun audioSettingsReachTheEngineAndTheVolumesAreKept() {
        // Both volumes start at 100.
        assertEquals(listOf(100, 100), listOf(ChatRoomManager.getBGMVolume(), ChatRoomManager.getRecordingVolume()))
        val volumes = ArrayList<Int>()
        val observer = object : RecordVolumeObservable.RecordVolumeObserver {
            override fun onChange(volume: Int) {
                volumes.add(volume)
            }
        }
        ChatRoomManager.addRecordVolumeObserver(observer)
        ChatRoomManager.setEnableInEarMonitoring(true)
        ChatRoomManager.setVoiceChange(3)
        ChatRoomManager.setBGMVolume(40)
        ChatRoomManager.setRecordingVolume(60)
        ChatRoomManager.remoteVoiceCtrl(true)
        ChatRoomManager.removeRecordVolumeObserver(observer)
        // The observer was removed before this call, so it hears only 60, while the stored
        // recording volume still becomes 70.
        ChatRoomManager.setRecordingVolume(70)

        assertEquals(listOf(40, 70), listOf(ChatRoomManager.getBGMVolume(), ChatRoomManager.getRecordingVolume()))
        assertEquals(listOf(60), volumes)
        // Each setting reaches the engine: in-ear monitoring on with volume 80, voice changer 3,
        // mixing volume 40, recording volume 70, and remoteVoiceCtrl(true) muting all remote
        // audio.
        assertEquals(listOf(true, 80, 3, 40, 70, true), listOf(engine.isInEarMonitoring, engine.inEarMonitoringVolume,
            engine.voiceChanger, engine.audioMixingVolume, engine.recordingVolume, engine.isAllRemoteAudioMuted))
    }
}
