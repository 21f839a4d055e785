/*
 * Tests the friend-making message hall inside the main screen. It covers the hall's history and
 * pinned headline, other users' messages arriving live, the sending rules, and the paid headline
 * with its diamond check. openHall signs in with IM, opens the message tab and moves to the hall
 * page. Each test then acts through the UI, while a second TestEnv.Client posts as another user
 * and the fake server's state shows what was stored and charged. setUp sends ARouter's warnings
 * into a list. tearDown leaves any joined chat room and clears the session, so one test's room or
 * login does not carry into the next.
 */
package com.renvania.voice.ui.msgtype

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MakingFriendsFragmentTest {

    @get:Rule
    val server = TestEnv.Server()

    /** ARouter's warnings: a lost route (the room screen comes with its issue). */
    private val routerWarnings = ArrayList<String>()

    @Before
    fun setUp() = ARouter.setLogger(object : DefaultLogger() {
        override fun warning(tag: String?, message: String?) {
            routerWarnings.add(message.orEmpty())
        }
    })

    @After
    fun tearDown() {
        // The room is left only when a room id is set. The room test below joins room 20003 by
        // tapping the headline.
        if (ChatRoomManager.getRoomId().isNotEmpty()) ChatRoomManager.leaveChat()
        UserSession.clear()
    }

    /** The main screen of the signed-in user on the hall page. */
    private fun openHall(userId: Int): Activity {
        server.signInWithIm(userId)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tab_message).performClick()
        // Idling the main looper after each step lets the tab switch and the page change finish.
        // The hall page, at index 1 of vp_find, is then attached when the tests look up its views.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<ViewPager>(R.id.vp_find).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The hall list's adapter. Its data holds the message items in display order, oldest first, as
     * the history assertions show.
     */
    private fun adapter(activity: Activity) = activity.findViewById<RecyclerView>(R.id.common_msg_rl).adapter as MakingFriendsAdapter

    private fun contents(activity: Activity) = adapter(activity).data.map { it.content }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun send(activity: Activity, text: String) {
        activity.findViewById<EditText>(R.id.word_chat_btn).setText(text)
        activity.findViewById<View>(R.id.send_btn).performClick()
    }

    /**
     * The message contents the server stored, in stored order. The first two are preloaded
     * history.
     */
    private fun hall() = server.state.array("hall_msgs").map { it.asJsonObject["content"].asString }

    @Test
    fun theHallShowsItsHistoryAndTheHeadlineWhoseTapOpensTheSendersPage() {
        val other = TestEnv.Client(server, 10002)
        val headline = "今晚一起开黑，来房间找我玩呀，等你们哦，不见不散"
        // A chatSquare call with type "1" posts a headline, and code 0 means the server accepted
        // it. The author's diamond balance reads 200 afterwards.
        assertEquals(0, other.api("chatSquare", "type", "1", "text", headline)["code"].asInt)
        assertEquals(200, server.state.user(10002)["diamond"].asInt)

        val activity = openHall(10001)
        // The two preloaded messages come first, and the new headline is appended last.
        TestEnv.await { contents(activity) == listOf("有人一起唱歌吗？", "晚上好呀，今晚电台聊聊天", headline) }
        TestEnv.await { activity.findViewById<View>(R.id.top_msg_rl).visibility == View.VISIBLE }
        assertEquals(listOf("晚风", headline, "（100钻石/次，30分钟）", "财富6"),
            listOf(R.id.name_tv, R.id.msg_tv, R.id.price_tv, R.id.iv_level).map { text(activity, it) })
        // One wealth level per message, in list order. The headline's sender has level 6, which
        // matches the level label on the pinned bar.
        assertEquals(listOf(6, 1, 6), adapter(activity).data.map { it.wealth_level })
        // The headline text view is selected, which is the state a TextView needs before it
        // scrolls as a marquee.
        assertTrue(activity.findViewById<View>(R.id.msg_tv).isSelected)

        activity.findViewById<View>(R.id.top_msg_rl).performClick()
        // The start may be recorded on the activity's shadow or on the application's, so both are
        // checked.
        val page = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals(UserHomepageActivity::class.java.name, page.component!!.className)
    }

    @Test
    fun anotherUsersMessagesArriveAndAHeadlineFromARoomLeadsIntoThatRoom() {
        val activity = openHall(10001)
        TestEnv.await { contents(activity).size == 2 }
        // Plain history holds no headline, so the pinned bar stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.top_msg_rl).visibility)

        val other = TestEnv.Client(server, 10002)
        // Type "0" is an ordinary message. It is appended to the list but leaves the pinned bar
        // hidden.
        other.api("chatSquare", "type", "0", "text", "有人吗")
        TestEnv.await { contents(activity).last() == "有人吗" }
        assertEquals(6, adapter(activity).data.last().wealth_level)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.top_msg_rl).visibility)

        // The sender joins room 20003 before posting the headline, so tapping the pinned bar takes
        // the viewer into that room.
        other.api("joinChatRoom", "chatId", "20003")
        other.api("chatSquare", "type", "1", "text", "来夜莺电台听歌")
        TestEnv.await { text(activity, R.id.msg_tv) == "来夜莺电台听歌" }
        assertEquals("财富6", text(activity, R.id.iv_level))
        assertEquals("（100钻石/次，30分钟）", text(activity, R.id.price_tv))
        activity.findViewById<View>(R.id.top_msg_rl).performClick()
        TestEnv.await { TestEnv.roomScreenStarted() }
        assertEquals("20003", ChatRoomManager.getRoomId())

        // A second tap while already in 20003 does not join again. It only shows a toast.
        activity.findViewById<View>(R.id.top_msg_rl).performClick()
        assertEquals("您已在该房间", TestEnv.toastText())
    }

    @Test
    fun aMessageNeedsTextAndWaits5SecondsAfterTheLastOne() {
        val activity = openHall(10001)
        // An empty input is refused with a toast.
        send(activity, "")
        assertEquals("交友内容不能为空哦~", TestEnv.toastText())

        send(activity, "大家好")
        TestEnv.await { contents(activity).lastOrNull() == "大家好" }
        // A successful send clears the input.
        assertEquals("", text(activity, R.id.word_chat_btn))

        send(activity, "还有人吗")
        // The second message follows the first at once, so the 5-second gap check refuses it.
        assertEquals("连续发送时间间隔不能低于5S", TestEnv.toastText())
        // as if the last message had gone 5 s ago
        AppSettings.sendSquareTime -= 5000
        send(activity, "还有人吗")
        TestEnv.await { contents(activity).last() == "还有人吗" }
        // drop(2) skips the two preloaded messages. The refused attempt left no entry, so exactly
        // two were stored.
        assertEquals(listOf("大家好", "还有人吗"), hall().drop(2))
    }

    @Test
    fun aHeadlineAsksToConfirmItsCostThenTakesTheDiamondsOrSaysThereAreTooFew() {
        val activity = openHall(10003)
        // Selecting open_iv turns the next message into a paid headline, which asks for
        // confirmation before it is sent.
        activity.findViewById<View>(R.id.open_iv).performClick()
        assertTrue(activity.findViewById<View>(R.id.open_iv).isSelected)
        send(activity, "新人求关注")
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("本条交友消息需花费100钻石，是否发送？", dialog.findViewById<TextView>(R.id.content_tv).text.toString())
        dialog.findViewById<View>(R.id.ensure_tv).performClick()
        // User 10003 has too few diamonds. The send fails with a toast and the typed text stays in
        // the input for another try.
        TestEnv.await { TestEnv.toastText() == "钻石余额不足" }
        assertEquals("新人求关注", text(activity, R.id.word_chat_btn))

        // With 150 diamonds the 100-diamond headline goes through, leaving 150 − 100 = 50.
        server.state.user(10003).addProperty("diamond", 150)
        activity.findViewById<View>(R.id.send_btn).performClick()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ensure_tv).performClick()
        TestEnv.await { text(activity, R.id.msg_tv) == "新人求关注" }
        assertEquals(50, server.state.user(10003)["diamond"].asInt)
        assertEquals("", text(activity, R.id.word_chat_btn))
    }
}
