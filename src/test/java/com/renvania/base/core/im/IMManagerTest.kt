/*
 * Robolectric tests that run the app's IM layer against a test server, acting as a second client
 * through the server's /im calls. Each test signs user 10001 in with IM and registers a listener
 * that records every incoming text. The send and callback helpers append markers such as "sent:
 * ..." and "done" to the same list. Tests wait on that list, then check what the other client
 * polled and what the server state holds. tearDown removes the listener and clears the session, so
 * the next test starts signed out.
 */
package com.renvania.base.core.im

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.voice.TestEnv
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IMManagerTest {

    /**
     * Supplies the server, and the state that the assertions inspect.
     */
    @get:Rule
    val server = TestEnv.Server()

    private val received = ArrayList<String>()
    private val listener = object : MsgListener {
        // Records each text; add on an ArrayList returns true.
        override fun onNewMsg(text: String): Boolean = received.add(text)
    }
    /**
     * Read through AppSettings on each use, so it follows the IM settings currently stored.
     */
    private val bigGroup get() = AppSettings.loadImDevelopBean().imBigGroupID

    @After
    fun tearDown() {
        IMManager.removeListener(listener)
        UserSession.clear()
    }

    /** The app starts with a stored session of the user (as after a login) and listens to IM. */
    private fun startSignedIn(userId: Int) {
        server.signInWithIm(userId)
        IMManager.addListener(listener)
    }

    /** A call of another client to the IM service, as curl makes it. */
    private fun im(op: String, vararg fields: String): JsonObject {
        val reply = TestEnv.call(server.server, "/im/$op", null, *fields)
        // Fails unless the server replies with code 0, and shows the whole reply on failure.
        assertEquals(reply.toString(), 0, reply["code"].asInt)
        return reply
    }

    private fun otherSignedIn(userId: Int): String {
        // Stores a signature for the user in the server state, which the login call then presents.
        server.state.user(userId).addProperty("sig", "sig-$userId")
        return im("login", "user", "$userId", "sig", "sig-$userId")["data"].asJsonObject["session"].asString
    }

    private fun sent(): SendMsgListener = object : SendMsgListener {
        // Any send failure fails the test with the reported description.
        override fun onSendFail(code: Int, desc: String) = fail(desc)
        override fun onSendSuc(msg: TIMMessage) {
            // Records the first element's text, so tests can wait for "sent: <text>".
            received.add("sent: " + msg.getElement(0).text)
        }
    }

    private fun done(): TIMCallBack = object : TIMCallBack {
        override fun onError(code: Int, desc: String) = fail(desc)
        override fun onSuccess() {
            received.add("done")
        }
    }

    /**
     * User 10002 posts a hall message to the big group. The listener must receive the raw JSON
     * unchanged, and it must parse to a MsgBean. Then 10001 sends a group text, and 10002's poll
     * must show exactly that text from sender 10001.
     */
    @Test
    fun anotherUsersMessageReachesTheListenerAndASentGroupMessageReachesTheOtherSide() {
        startSignedIn(10001)
        val other = otherSignedIn(10002)
        // 10002 joins the big group first, so its group send can reach it.
        im("joinGroup", "user", "10002", "group", bigGroup)

        val hall = """{"opt":"FULL_SERVICE_MSG","chatId":"$bigGroup","content":"大家好","type":1,"fromUserInfo":{"user_id":10002,"nickname":"晚风"}}"""
        im("sendMsg", "user", "10002", "type", "Group", "to", bigGroup, "text", hall)
        TestEnv.await { received.isNotEmpty() }
        assertEquals(listOf(hall), received)
        val msg = Gson().fromJson(received[0], MsgBean::class.java)
        assertEquals(MsgType.FULL_SERVICE_MSG, msg.opt)
        assertEquals("晚风", msg.fromUserInfo.nickname)

        val text = Gson().toJson(MsgBean(MsgType.TEXT_MSG, "你好", bigGroup, bigGroup, 0, 0L, dlog = null,
            giftBean = null, emojiBean = null, toUserInfo = UserInfo(), fromUserInfo = UserInfo(user_id = 10001)))
        MsgManager.sendGroupText(bigGroup, text, sent())
        // A size of 2 means the sent marker has joined the hall message.
        TestEnv.await { received.size == 2 }
        val polled = im("poll", "user", "10002", "session", other, "after", "0")["data"].asJsonObject["msgs"].asJsonArray
        assertEquals(listOf("10001" to text), polled.map { it.asJsonObject["sender"].asString to it.asJsonObject["text"].asString })
    }

    /**
     * One flow covers joining an existing group, no echo of one's own group message, no delivery
     * after quitting, clearing unread counts, the follow message and the session ending at
     * sign-out.
     */
    @Test
    fun ownMessagesAreNotEchoedQuitStopsDeliveryAndMarkAllReadClearsTheUnreadCounts() {
        startSignedIn(10001)
        val other = otherSignedIn(10002)
        // the room's group exists already: entering it joins it
        im("createGroup", "user", "10002", "group", "20001")
        MsgManager.createGroup("20001", done())
        TestEnv.await { received == listOf("done") }
        // On the server, the client is now in both the big group and room 20001.
        assertEquals(setOf(bigGroup, "20001"), server.state.imGroups["10001"])

        MsgManager.sendGroupText("20001", "mine", sent())
        im("sendMsg", "user", "10002", "type", "Group", "to", "20001", "text", "theirs")
        MsgManager.quitGroup("20001", done())
        // The client's own message appears only as its "sent: mine" marker, never as an incoming
        // text.
        TestEnv.await { received.containsAll(listOf("sent: mine", "theirs", "done")) }
        im("sendMsg", "user", "10002", "type", "Group", "to", "20001", "text", "after quit")
        im("sendMsg", "user", "10002", "type", "C2C", "to", "10001", "text", "ping")
        // Waits for the one-to-one ping, which is sent after the post-quit group text, before
        // checking that text is absent.
        TestEnv.await { "ping" in received }
        // Neither the client's own text nor the post-quit group text reached the listener.
        assertFalse("mine" in received || "after quit" in received)

        // one-to-one messages count unread until marked read
        TestEnv.await { TIMManager.getInstance().conversationList.singleOrNull()?.unreadMessageNum == 1L }
        // -1 shows that onMarked has not run yet.
        var marked = -1
        IMManager.markAllRead(object : IMManager.ReadCallback {
            override fun onMarked(result: Int) {
                marked = result
            }
        })
        // Waits until onMarked reports 1, then checks that the server and client unread counts are
        // both zero.
        TestEnv.await { marked == 1 }
        assertEquals(0, server.state.imConversations["10001"]!!["10002"]!!["unread"].asInt)
        assertEquals(0L, TIMManager.getInstance().conversationList.single().unreadMessageNum)

        // true sends the follow notice to 10002, whose text the next checks expect.
        IMManager.sendFollowMsg(true, "10002", sent())
        TestEnv.await { "sent: 我关注了你" in received }
        val theirs = im("poll", "user", "10002", "session", other, "after", "0")["data"].asJsonObject["conversations"].asJsonArray.single().asJsonObject
        // From 10002's side, the conversation is with 10001, has one unread message and ends with
        // the follow text.
        assertEquals(listOf("10001", "1", "我关注了你"), listOf(theirs["peer"].asString, theirs["unread"].asString, theirs["last"].asJsonObject["text"].asString))

        // signing out ends the IM session
        UserSession.clear()
        // Clearing the session must remove 10001's IM session on the server.
        TestEnv.await { server.state.imSessions["10001"] == null }
    }
}
