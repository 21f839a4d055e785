/*
 * Robolectric tests of the main screen's message tab, run against the TestEnv server rule. Each
 * test signs in user 10001, has client 10002 send it a one-to-one message, builds MainActivity and
 * taps the message tab, then finds conversation rows by their title text. The tests cover the tab
 * strip and clear button, the service row starting Sobot, the chat screen's history, read marking,
 * sending and filtering, and the mark-all-read dialog. Static state that outlives a test (the
 * opened chat, the session, SobotApi.lastStarted) is cleared in tearDown or at the start of a
 * test.
 */
package com.renvania.voice.ui.main.fragment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.sobot.chat.SobotApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {

    @get:Rule
    val server = TestEnv.Server()

    /** The chat a test opened: destroyed after it, so that it no longer hears (and reads) the next test's messages. */
    private var chatScreen: ActivityController<PrivateChatActivity>? = null

    @After
    fun tearDown() {
        chatScreen?.destroy()
        UserSession.clear()
    }

    /**
     * Lazy, so the client is made on first use inside a test, when the server rule is already
     * running.
     */
    private val other by lazy { TestEnv.Client(server, 10002) }

    /** The main screen of the signed-in user 10001, to whom 10002 has written. */
    private fun openWithAMessageFrom10002(): Activity {
        // The message is sent before MainActivity is built, so the conversation list finds it
        // already waiting when it first loads.
        server.signInWithIm(10001)
        other.im("sendMsg", "type", "C2C", "to", "10001", "text", "你好")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { it.findViewById<View>(R.id.tab_message).performClick() }
    }

    /** The conversation row of this title, once shown. */
    private fun row(activity: Activity, title: String): View? {
        val list = activity.findViewById<RecyclerView>(R.id.conversation_rv)
        // Only rows laid out as children are searched, so this returns null until the list has
        // drawn the row; callers wrap it in TestEnv.await.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.conversation_title_tv).text == title }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * A depth-first search for the first TextView with exactly this text, used for the tab labels,
     * which are found by text rather than by id.
     */
    private fun title(root: View, text: String): View? = when {
        root is TextView && root.text == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { title(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theTabShowsItsTwoPagesAndTheConversationsAndTheServiceRowStartsSobot() {
        // lastStarted is static, so it is reset first; otherwise the check below could see a start
        // left from an earlier test.
        SobotApi.lastStarted = null
        val activity = openWithAMessageFrom10002()
        val pager = activity.findViewById<ViewPager>(R.id.vp_find)
        val strip = activity.findViewById<View>(R.id.tab_layout)
        val clear = activity.findViewById<View>(R.id.iv_clear)
        // The "头条" label is the pager's second page (index 1), and on that page the clear button
        // is hidden.
        TestEnv.await { title(strip, "头条") }!!.performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(View.GONE, clear.visibility)
        title(strip, "消息")!!.performClick()
        assertEquals(View.VISIBLE, clear.visibility)

        val conversation = TestEnv.await { row(activity, "晚风") }!!
        // One message was sent, so the row shows its text and an unread count of 1.
        assertEquals(listOf("你好", "1"), listOf(text(conversation, R.id.conversation_msg_tv), text(conversation, R.id.conversation_unread_tv)))

        row(activity, "在线客服")!!.performClick()
        val info = SobotApi.lastStarted!!
        // The partner id is the signed-in user's id, and the nickname is that user's seeded name.
        assertEquals(listOf("YOUR_SOBOT_APP_KEY", "10001", "星河", "1", "1"),
            listOf(info.app_key, info.partnerid, info.user_nick, info.isVip, info.vip_level))
    }

    /** The chat's bubbles: text and whether it is the user's own. */
    private fun bubbles(chat: Activity): List<Pair<String, Boolean>> {
        val list = chat.findViewById<RecyclerView>(R.id.chat_msg_rv)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.private_msg_tv) }
            .map { it.text.toString() to it.isSelected }
    }

    @Test
    fun aConversationOpensTheChatWhichShowsTheHistoryMarksItReadAndSendsAndShowsOnlyThisUsersText() {
        val activity = openWithAMessageFrom10002()
        TestEnv.await { row(activity, "晚风") }!!.performClick()
        // The tap only records an intent on the shadow, so the chat activity is built from that
        // intent here and kept in chatScreen for tearDown.
        chatScreen = Robolectric.buildActivity(PrivateChatActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val chat = chatScreen!!.get()
        // False means not the user's own bubble: bubbles reads that from isSelected.
        TestEnv.await { bubbles(chat) == listOf("你好" to false) }
        // Opening the chat must set the server's unread count for 10001's conversation with 10002
        // to zero.
        TestEnv.await { server.state.imConversations["10001"]!!["10002"]!!["unread"].asInt == 0 }

        val input = chat.findViewById<EditText>(R.id.chat_input_et)
        input.setText("在吗")
        chat.findViewById<View>(R.id.chat_send_tv).performClick()
        // The input is emptied once the send goes through, and the other client should then
        // receive exactly that text.
        TestEnv.await { input.text.isEmpty() }
        assertEquals(listOf("在吗"), other.next())

        // the same user in the hall, a third user one-to-one: not this chat
        other.say(AppSettings.loadImDevelopBean().imBigGroupID, "大家好")
        TestEnv.Client(server, 10003).im("sendMsg", "type", "C2C", "to", "10001", "text", "我是夜莺")
        other.im("sendMsg", "type", "C2C", "to", "10001", "text", "在的")
        // If the hall message or 10003's message leaked into this chat, the list would pass three
        // rows with other texts; the exact list below catches that.
        TestEnv.await { bubbles(chat).size == 3 }
        assertEquals(listOf("你好" to false, "在吗" to true, "在的" to false), bubbles(chat))
    }

    @Test
    fun markAllReadAsksFirstThenClearsTheUnreadBadges() {
        val activity = openWithAMessageFrom10002()
        // Waits until the badge is visible, so the GONE check at the end shows a real change.
        TestEnv.await { row(activity, "晚风")?.takeIf { it.findViewById<View>(R.id.conversation_unread_tv).visibility == View.VISIBLE } }

        activity.findViewById<View>(R.id.iv_clear).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("全部已读", "将会清除全部已读气泡，但消息仍然保留"), listOf(text(dialog.window!!.decorView, R.id.title_tv),
            text(dialog.window!!.decorView, R.id.content_tv)))
        dialog.findViewById<View>(R.id.ensure_tv).performClick()
        // Confirming closes the dialog before the request completes; the toast and badge are then
        // awaited separately.
        assertFalse(dialog.isShowing)

        TestEnv.await { TestEnv.toastText() == "清理成功" }
        // The server's unread count for the conversation is zero after the clear.
        assertEquals(0, server.state.imConversations["10001"]!!["10002"]!!["unread"].asInt)
        TestEnv.await { row(activity, "晚风")!!.findViewById<View>(R.id.conversation_unread_tv).visibility == View.GONE }
    }
}
