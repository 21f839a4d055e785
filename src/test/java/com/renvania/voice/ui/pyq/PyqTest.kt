/*
 * Exercises the moments feature end to end. It covers the feeds reached from the main screen,
 * publishing a post, and the post detail with likes, comments and replies. It also covers actions
 * on the author, deleting a post, and how photos, voice clips and videos are shown. Each test
 * signs a user in to the fake server, drives the screens by tapping, and checks both the views and
 * server state arrays such as pyqs, pyqComments, follows and blacks. started() picks up a screen
 * launched by the app from the application's next started intent and builds it. tap() advances the
 * main looper by a second before each click, and detail() opens a post by its ARouter path.
 */
package com.renvania.voice.ui.pyq

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.renvania.base.MusicPlayer
import com.renvania.base.SimplePlayerActivity
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.voice.dialog.UserOperateDialog
import com.renvania.voice.ui.mine.user_homepage.BigImgActivity
import com.renvania.voice.ui.mine.user_homepage.WelfareDialog
import com.renvania.voice.widget.YPSoundView
import com.renvania.base.ImagePickerDelegate
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.activity.MultiImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PyqTest {

    @get:Rule
    val server = TestEnv.Server()

    /**
     * Waits for the next intent the application started, then builds, creates and resumes the
     * activity named by its component. The caller names the expected type and the cast is
     * unchecked, so a different activity fails only when it is used as that type.
     */
    private fun <A : Activity> started(): A {
        val intent = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()
    }

    private fun tap(view: View) {
        // Advancing the clock one second runs posted and delayed main-thread tasks and spaces
        // clicks at least a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /**
     * The content texts of the rows that have a content_tv, in adapter order.
     */
    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.content_tv).text.toString() }

    /**
     * The feed fragment is found by its "type" argument, not by its pager index. Type 1 is the
     * recommended feed and type 2 is the followed users' feed.
     */
    private fun feed(pyq: PYQActivity, type: Int) = pyq.supportFragmentManager.fragments
        .first { it is FindChildFragment && it.requireArguments().getInt("type") == type }.requireView().findViewById<RecyclerView>(R.id.rv_find)

    private fun signIn(userId: Int) {
        server.signIn(userId)
        AppSettings.userId = userId
    }

    @Test
    fun feedsFromTheMainScreen() {
        signIn(10002)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.tab_pyq))
        val pyq = started<PYQActivity>()
        val pager = pyq.findViewById<ViewPager>(R.id.vp_find)
        // Opens on the followed users' posts, then the recommended page lists every post, newest first.
        assertEquals(1, pager.currentItem)
        val followed = feed(pyq, 2)
        TestEnv.await { (followed.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("新的一周，加油"), names(followed))
        pager.currentItem = 0
        val recommended = feed(pyq, 1)
        TestEnv.await { recommended.adapter?.itemCount == 3 }
        assertEquals(listOf("周末去海边，风很大", "晚安电台今晚十点见", "新的一周，加油"), names(recommended))
        // A blacklisted author's posts are left out.
        server.state.array("blacks").add(JsonObject().apply { addProperty("user_id", 10002); addProperty("black_id", 10003) })
        // The blacks entry just added, 10002 blocking 10003, takes effect once the recommended
        // page reloads after the pager leaves it and returns. Its three posts then become two.
        pager.currentItem = 1
        pager.currentItem = 0
        TestEnv.await { recommended.adapter?.itemCount == 2 }
    }

    @Test
    fun publishingWithTextAndThePicker() {
        signIn(10002)
        val pyq = Robolectric.buildActivity(PYQActivity::class.java).setup().get()
        tap(pyq.findViewById(R.id.iv_put_msg))
        val publish = started<PublishPyqActivity>()
        // Photos are picked in the picker, with the app's presenter.
        tap(publish.findViewById(R.id.tv_add_pic))
        val picker = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(MultiImagePickerActivity::class.java.name, picker.component!!.className)
        // The picker uses the app's ImagePickerDelegate and allows up to nine photos.
        assertTrue(ImagePicker.presenter is ImagePickerDelegate)
        assertEquals(9, ImagePicker.config.maxCount)
        // Nothing written: the server refuses.
        tap(publish.findViewById(R.id.tv_publish))
        // With no text the server refuses the post, and its message shows as a toast.
        TestEnv.await { TestEnv.toastText() == "说点什么吧" }
        publish.findViewById<EditText>(R.id.et_desc).setText("第一条动态")
        tap(publish.findViewById(R.id.tv_publish))
        // The publish screen closes on success. The stored post carries the author's id and an
        // empty photos array, since no photo was picked.
        TestEnv.await { publish.isFinishing }
        val post = server.state.find("pyqs", "desc", "第一条动态")
        assertEquals(10002, post.get("user_id").asInt)
        assertEquals(0, post.getAsJsonArray("photos").size())
    }

    private fun detail(pyqId: String): PyqDetailActivity {
        // Opens the detail through its ARouter path with the post id as a string extra. Waiting
        // for the author name to show means the post has loaded.
        ARouter.getInstance().build("/pyq/pyqDetail").withString("pyqId", pyqId).navigation()
        val detail = started<PyqDetailActivity>()
        TestEnv.await { detail.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        return detail
    }

    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out at 1080 by 5000 pixels makes the RecyclerView create its
        // visible children. Rows without a content_tv, such as headers, are dropped.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.content_tv) != null }
    }

    /** The option of the operations sheet the screen opened. */
    private fun operate(screen: PyqDetailActivity, id: Int): View {
        // The operations sheet is a UserOperateDialog fragment. The wait returns its view once it
        // is created, and then the chosen option is tapped.
        tap(TestEnv.await { screen.supportFragmentManager.fragments.filterIsInstance<UserOperateDialog>().firstOrNull()?.view }.findViewById(id))
        return screen.window.decorView
    }

    /**
     * Waits until the latest dialog is a ConfirmDialog, then taps its confirm button.
     */
    private fun confirm() = tap(TestEnv.await { ShadowDialog.getLatestDialog() as? ConfirmDialog }.findViewById(R.id.ensure_tv))

    @Test
    fun likeAndCommentsInTheDetailOpenedFromTheFeed() {
        signIn(10001)
        // User 10003 comments on post 1 before the screen opens, so the detail already shows one
        // comment from another user.
        TestEnv.Client(server, 10003).api("friendsCircleComment", "pyqId", "1", "commentId", "", "content", "我也想去")
        val pyq = Robolectric.buildActivity(PYQActivity::class.java).setup().get()
        pyq.findViewById<ViewPager>(R.id.vp_find).currentItem = 0
        val feed = feed(pyq, 1)
        // The feed holds two posts for 10001, and its first row is post 1.
        TestEnv.await { feed.adapter?.itemCount == 2 }
        tap(rows(feed).first())
        val detail = started<PyqDetailActivity>()
        TestEnv.await { detail.findViewById<TextView>(R.id.tv_content).text == "周末去海边，风很大" }
        tap(detail.findViewById(R.id.iv_heart))
        TestEnv.await { detail.findViewById<TextView>(R.id.like_desc_tv).text.toString() == "❤ 星河" }
        assertEquals("1", detail.findViewById<TextView>(R.id.tv_heart_num).text.toString())
        // The like is stored on the post as a hearts array holding the liker's id.
        assertEquals(listOf(10001), server.state.find("pyqs", "id", "1").getAsJsonArray("hearts").map { it.asInt })
        // A blank comment is not sent.
        val input = detail.findViewById<EditText>(R.id.et_content)
        val comments = detail.findViewById<RecyclerView>(R.id.comments_rv)
        input.setText("  ")
        tap(detail.findViewById(R.id.tv_send))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The count stays at two: the preloaded comment and 10003's. The blank text was not sent.
        assertEquals(2, server.state.array("pyqComments").size())
        // A tap on another's comment makes the next one a reply to it.
        tap(rows(comments).single().findViewById(R.id.root_cl))
        // The reply hint names the comment's author. The reply is then shown with that name before
        // its text.
        assertEquals("回复夜莺:", input.hint.toString())
        input.setText("一起")
        tap(detail.findViewById(R.id.tv_send))
        TestEnv.await { rows(comments).size == 2 }
        assertEquals("回复 夜莺：一起", rows(comments)[1].findViewById<TextView>(R.id.content_tv).text.toString())
        input.setText("风景真好")
        tap(detail.findViewById(R.id.tv_send))
        TestEnv.await { rows(comments).size == 3 }
        // A long press on one's own comment deletes it.
        rows(comments)[2].performLongClick()
        // The third row is the viewer's own comment, so its long-press sheet offers delete.
        operate(detail, R.id.delete_tv)
        TestEnv.await { rows(comments).size == 2 }
        // drop(1) skips the preloaded comment. The deleted comment is gone from the server, which
        // leaves 10003's comment and the reply.
        assertEquals(listOf("我也想去", "一起"), server.state.array("pyqComments").map { it.asJsonObject["content"].asString }.drop(1))
    }

    @Test
    fun followChatGiftAndBlacklistTheAuthor() {
        server.signInWithIm(10002)
        val author = TestEnv.Client(server, 10003)
        val detail = detail("2")
        tap(detail.findViewById(R.id.iv_care))
        // Following the author delivers one message to the author's client, read back by
        // author.next().
        assertEquals(listOf("我关注了你"), author.next())
        assertEquals("关注成功", TestEnv.toastText())
        assertTrue(server.state.array("follows").any { it.asJsonObject["user_id"].asInt == 10002 && it.asJsonObject["follow_id"].asInt == 10003 })
        tap(detail.findViewById(R.id.iv_talk))
        val chat = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(PrivateChatActivity::class.java.name, chat.component!!.className)
        // The chat screen opens for the author's id.
        assertEquals("10003", chat.getStringExtra("userId"))
        tap(detail.findViewById(R.id.iv_gift))
        // The gift button opens a WelfareDialog as a fragment of the detail screen.
        TestEnv.await { detail.supportFragmentManager.fragments.any { it is WelfareDialog } }
        // More: blacklist, after the confirmation.
        tap(detail.findViewById(R.id.right_iv))
        operate(detail, R.id.black_tv)
        confirm()
        TestEnv.await { TestEnv.toastText() == "拉黑成功" }
        // The blacklist takes effect only after the ConfirmDialog is confirmed. It is stored as a
        // blacks entry from 10002 to 10003.
        assertTrue(server.state.array("blacks").any { it.asJsonObject["user_id"].asInt == 10002 && it.asJsonObject["black_id"].asInt == 10003 })
    }

    @Test
    fun beforeThePostIsLoadedItsButtonsWaitAndACommentIsSent() {
        signIn(10002)
        // All the taps and the send run while this thread holds server.state's monitor. Only after
        // that does the test wait for the comment to be stored.
        synchronized(server.state) {
            ARouter.getInstance().build("/pyq/pyqDetail").withString("pyqId", "2").navigation()
            started<PyqDetailActivity>().apply {
                // The menu, follow and gift buttons are tapped while the post may still be
                // loading.
                listOf(R.id.right_iv, R.id.iv_care, R.id.iv_gift).forEach { tap(findViewById(it)) }
                findViewById<EditText>(R.id.et_content).setText("沙发")
                tap(findViewById(R.id.tv_send))
            }
        }
        TestEnv.await { server.state.array("pyqComments").any { it.asJsonObject["content"].asString == "沙发" } }
    }

    @Test
    fun deletingOnesOwnPostButNotAnothers() {
        signIn(10002)
        // Another's post offers no delete, and the server refuses it.
        val others = detail("2")
        tap(others.findViewById(R.id.right_iv))
        val sheet = TestEnv.await { others.supportFragmentManager.fragments.filterIsInstance<UserOperateDialog>().firstOrNull()?.view }
        // On another user's post the sheet hides the delete option.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.delete_tv).visibility)
        val refused = TestEnv.Client(server, 10002).api("delFriendsCircle", "pyqId", "2")
        // A direct API call from 10002 to delete post 2 returns a refusal message.
        assertEquals("只能删除自己的动态", refused["msg"].asString)
        val own = detail("1")
        tap(own.findViewById(R.id.right_iv))
        operate(own, R.id.delete_tv)
        confirm()
        TestEnv.await { own.isFinishing }
        assertEquals("删除成功", TestEnv.toastText())
        // Deleting one's own post finishes the screen with a result carrying isDelete true. The
        // server keeps only posts 2 and 3.
        assertTrue(shadowOf(own).resultIntent.getBooleanExtra("isDelete", false))
        assertEquals(listOf("2", "3"), server.state.array("pyqs").map { it.asJsonObject["id"].asString })
    }

    @Test
    fun mediaByType() {
        signIn(10001)
        // 10002 publishes a post with one photo and no text. It becomes post 4, which shows the
        // single photo big.
        TestEnv.Client(server, 10002).api("publishFriendsCircle", "desc", "", "photos", "https://img.example/pyq/4.jpg")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Photos: a grid, a tap shows them full screen; one photo alone shows big.
        val grid = detail("1").findViewById<RecyclerView>(R.id.rv_pic)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 2000)
        // Post 1 has two photos, so the grid lays out two cells. A tap on one opens
        // BigImgActivity.
        assertEquals(2, grid.childCount)
        tap(grid.getChildAt(1))
        assertEquals(BigImgActivity::class.java.name, app.nextStartedActivity.component!!.className)
        tap(detail("4").findViewById(R.id.iv_big_pic))
        assertEquals(BigImgActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // A voice clip plays on a tap.
        val sound = detail("2").findViewById<YPSoundView>(R.id.km_sound_view)
        // Registers a 12000 ms clip at the post's audio address, so the shadowed MediaPlayer can
        // prepare it when the view is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/pyq/2.mp3"), ShadowMediaPlayer.MediaInfo(12000, 0))
        assertEquals(View.VISIBLE, sound.visibility)
        assertEquals("12S", sound.findViewById<TextView>(com.renvania.base.R.id.tv_time).text.toString())
        tap(sound.findViewById(R.id.tv_content))
        TestEnv.await { MusicPlayer.getInstance().isPlaying }
        // Stopping the shared MusicPlayer singleton leaves it idle for the video check.
        MusicPlayer.getInstance().stop()
        // A video: its cover, a tap plays it.
        tap(detail("3").findViewById(R.id.iv_video))
        val player = app.nextStartedActivity
        // Tapping the video's cover opens SimplePlayerActivity with the video address in the "url"
        // extra.
        assertEquals(SimplePlayerActivity::class.java.name, player.component!!.className)
        assertEquals("https://media.example/pyq/3.mp4", player.getStringExtra("url"))
    }
}
